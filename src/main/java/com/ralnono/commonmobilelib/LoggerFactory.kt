/*
 * Maps a LOG_TYPE name, compared without regard to case, to a new Logger instance, and exposes one
 * lazily created factory through instance.
 */
package com.ralnono.commonmobilelib

class LoggerFactory {
	/**
	 * Returns null for a null or unrecognized type; each match builds a new logger, and nothing is
	 * cached.
	 */
	fun getLoggerType(type: String?): Logger? {
		var logger: Logger? = null

		if (type == null) {
			return logger
		}

		if (type.equals(LogConstants.LOG_TYPE.EXCEPTION.toString(), ignoreCase = true)) {
			logger = ExceptionLogger()
		} else if (type.equals(LogConstants.LOG_TYPE.TRACE.toString(), ignoreCase = true)) {
			logger = TraceLogger()
		} else if (type.equals(LogConstants.LOG_TYPE.NETWORK_SPEED_TEST.toString(), ignoreCase = true)) {
			logger = NetworkSpeedTestLogger()
		}

		return logger
	}

	companion object {
		private var loggerFactory: LoggerFactory? = null

		/**
		 * Built on first access and reused afterwards; after that first call it never returns null
		 * despite the nullable type.
		 */
		val instance: LoggerFactory?
			get() {
				if (loggerFactory == null) {
					loggerFactory = LoggerFactory()
				}
				return loggerFactory
			}
	}
}
