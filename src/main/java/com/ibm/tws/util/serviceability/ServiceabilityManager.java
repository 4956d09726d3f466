package com.ibm.tws.util.serviceability;

import java.util.logging.Logger;

/**
 * Hands out the trace loggers; one instance serves all callers.
 */
public class ServiceabilityManager
{
    private static final ServiceabilityManager INSTANCE = new ServiceabilityManager();

    /**
     * @return the serviceability manager
     */
    public static ServiceabilityManager getServiceabilityManager()
    {
        return INSTANCE;
    }

    /**
     * @param i_name the name of the trace logger, usually a class name
     * @return a trace logger writing to the java.util.logging logger of that name
     */
    public TraceLogger getTraceLogger(String i_name)
    {
        return new TraceLogger(Logger.getLogger(i_name));
    }
}
