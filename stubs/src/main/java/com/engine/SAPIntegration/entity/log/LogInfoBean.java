/** Stand-in for the host's com.engine.SAPIntegration.entity.log.LogInfoBean: the log record of a JCo 3 call (the project only passes it on). */
package com.engine.SAPIntegration.entity.log;

public class LogInfoBean {
}
