package com.intel.context.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *Describe the exception occurred in contextframework service
 */
public class CFException extends Exception implements Parcelable {
    /** Source of exception. */
    public Source source;
    /** Error number */
    public ErrorCode errCode;
    /** Exception message */
	public String message;

	/**
	 * The int is used as an index into values(), so the codes must equal the ordinals. A value
	 * outside 0..7 throws ArrayIndexOutOfBoundsException.
	 */
	public void setSource(int code) {
		source = Source.values()[code];
	}

	/**
	 * Same ordinal lookup as setSource. Valid values are 0..17.
	 */
	public void setErrCode(int errCode) {
		this.errCode = ErrorCode.values()[errCode];
	}
    /**
 	 *Origin of the error
 	 */
	public enum Source {
		/** Unknown error source	*/
		CFERROR_SRC_UNKNOWN(0),

		/** Error from the framework	*/
		CFERROR_SRC_FRAMEWORK(1),

		/** Error from Source	*/
		CFERROR_SRC_SOURCE(2),

		/** Error from the interface	*/
		CFERROR_SRC_INTERFACE(3),

		/** Error from the transport class	*/
		CFERROR_SRC_TRANSPORT(4),

		/** Error from Policy Engine */
		CFERROR_SRC_FRAMEWORK_POLICYENGINE(5),

		/** Error from Store Access  */
		CFERROR_SRC_FRAMEWORK_STORE(6),

		/** Error from Historical Access  */
		CFERROR_SRC_FRAMEWORK_HISTORICALENGINE(7);

		private int code;

		private Source(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	};

	public enum ErrorCode {
		CFERROR_SUCCESS(0),

		CFERROR_INTERNAL(1),

		CFERROR_NOT_IMPLEMENTED(2),

		CFERROR_INVALID_PARAM(3),

		CFERROR_NOT_FOUND(4),

		CFERROR_MEMORY_ALLOC_FAILED(5),

		CFERROR_NOT_INITIALIZED(6),

		CFERROR_ACCESS_DENIED(7),

		FREE(8),

		/**
		 * Client has passed a list with policies but none of those were valid in
		 * internal policy engine
		 */
		CFERROR_CLIENT_NO_POLICIES_MATCH(9),

		/** Policy ID is not initialized. */
		CFERROR_POLICY_NOSETID(10),

		/** Syntax error in the policy code. */
		CFERROR_POLICY_FORMAT(11),

		/** Policy does not have an ID associated with it. */
		CFERROR_POLICY_NOID(12),

		/** Policy query did not contain searchable resourceTypeFlags. */
		CFERROR_POLICY_NORESOURCE(13),

		CFERROR_FATAL_ERROR(14),

		CFERROR_ACCESS_DENIED_ERROR_DB(15),

		CFERROR_INVALID_CREDENTIALS(16),

		CFERROR_ACCESS_NOT_DEFINED(17);

		private int code;

		private ErrorCode(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	};

	
	/**
	 * With no details given, errCode defaults to CFERROR_SUCCESS and source to
	 * CFERROR_SRC_UNKNOWN.
	 */
	public CFException() {
		this.message = "Empty default exception";
		this.source = Source.CFERROR_SRC_UNKNOWN;
		this.errCode = ErrorCode.CFERROR_SUCCESS;
	}

	
	public CFException(String desc, Source source, ErrorCode errCode) {
		this.message = desc;
		this.source = source;
		this.errCode = errCode;
	}

	// ///////////////////////////Parcelable support///////////////////
    /** @hide */
	public static final Parcelable.Creator<CFException> CREATOR = new Parcelable.Creator<CFException>() {
		@Override
		public CFException createFromParcel(Parcel in) {
			return new CFException(in);
		}

		@Override
		public CFException[] newArray(int size) {
			return new CFException[size];
		}
	};

	/** @hide */
	private CFException(Parcel in) {
		// Defaults are set first. readFromParcel then replaces both from the parcel.
		this.source = Source.CFERROR_SRC_UNKNOWN;
		this.errCode = ErrorCode.CFERROR_SUCCESS;

		readFromParcel(in);
	}

	/** @hide */
	@Override
	public String getMessage() {
		return this.message;
	}

	/** @hide */
	@Override
	public int describeContents() {
		return 0;
	}

	/** @hide */
	@Override
	public void writeToParcel(Parcel out, int flag) {
		// The field order source, errCode, message must match the read order in readFromParcel.
		out.writeInt(this.source.getCode());
		
		out.writeInt(this.errCode.getCode());
		out.writeString(this.message);
	}

	/** @hide */
	public void readFromParcel(Parcel in) {
		// The ints are read in written order (source, then errCode), even though the setters are
		// called in the other order.
		int source = in.readInt();
		int errCode = in.readInt();
		setErrCode(errCode);
		setSource(source);
		this.source.code = source;
		this.errCode.code = errCode;
		this.message = in.readString();
	}
	// ///////////////////////////Parcelable support///////////////////
};
