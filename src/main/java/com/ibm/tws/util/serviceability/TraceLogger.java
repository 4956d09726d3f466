package com.ibm.tws.util.serviceability;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes method entry and exit trace records to a java.util.logging logger.
 * Trace level 1 is written at FINE, 2 at FINER and higher levels at FINEST.
 */
public class TraceLogger
{
    /**
     * Holds the logger, so that its level settings stay while this trace logger is in use.
     */
    private final Logger logger;

    TraceLogger(Logger i_logger)
    {
        logger = i_logger;
    }

    /**
     * @param i_traceLevel the trace level
     * @return the logging level that the trace level is written at
     */
    private static Level toLevel(long i_traceLevel)
    {
        if (i_traceLevel <= 1)
            return Level.FINE;
        else if (i_traceLevel == 2)
            return Level.FINER;
        else
            return Level.FINEST;
    }

    /**
     * Writes a method entry record with the method's arguments.
     *
     * @param i_traceLevel the trace level
     * @param i_object the object whose method is entered
     * @param i_methodName the method name
     * @param i_args the method's arguments
     */
    public void entry(long i_traceLevel, Object i_object, String i_methodName, Object[] i_args)
    {
        Level level = toLevel(i_traceLevel);
        if (logger.isLoggable(level))
        {
            StringBuilder message = new StringBuilder("ENTRY");
            for (int i = 0; i < i_args.length; i++)
            {
                message.append(" {").append(i).append('}');
            }
            logger.logp(level, i_object.getClass().getName(), i_methodName, message.toString(), i_args);
        }
    }

    /**
     * Writes a method exit record with the method's result.
     *
     * @param i_traceLevel the trace level
     * @param i_object the object whose method returns
     * @param i_methodName the method name
     * @param i_result the method's result
     */
    public void exit(long i_traceLevel, Object i_object, String i_methodName, Object i_result)
    {
        Level level = toLevel(i_traceLevel);
        if (logger.isLoggable(level))
        {
            logger.logp(level, i_object.getClass().getName(), i_methodName, "RETURN {0}", i_result);
        }
    }
}
