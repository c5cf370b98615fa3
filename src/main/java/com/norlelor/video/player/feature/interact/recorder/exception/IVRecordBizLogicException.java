/*
 * Subclass of IVRecordBaseException that hands an integer error code, with or without a message,
 * to its parent; the nested class defines two storyline error codes, 500 and 501.
 */
package com.norlelor.video.player.feature.interact.recorder.exception;

public class IVRecordBizLogicException extends IVRecordBaseException{
	public class IVRecordBizLogicExceptionCode{
		public final static int CODE_ERROR_STORYLINE_NO_PRENODE = 500;
		public final static int CODE_ERROR_STORYLINE_LINK_LOOP = 501;
	}

	public IVRecordBizLogicException(int errorCode) {
		super(errorCode);
	}

	public IVRecordBizLogicException(String msg, int errorCode) {
		super(msg, errorCode);
	}

}
