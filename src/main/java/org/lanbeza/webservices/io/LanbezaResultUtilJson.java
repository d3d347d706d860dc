/*
 * Rejects every call of the result contract for JSON: all nine methods throw the same message,
 * keep no state and need no call order.
 */
package org.lanbeza.webservices.io;

import java.util.List;

import org.lanbeza.webservices.io.data.QueryResult;
import org.lanbeza.webservices.io.data.LanbezaError;

/**
 * Every method of this implementation throws LanbezaResultExcpetion and produces no output. A caller
 * that selects JSON must expect that exception from both the one-call and the record-by-record
 * methods.
 */
public class LanbezaResultUtilJson implements ILanbezaResultUtil {

	@Override
	public String createResult(String operation) throws LanbezaResultExcpetion {
		// The exception is thrown before the operation is read, so a null or unknown operation
		// gives the same failure as a valid one.
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public void addResult(QueryResult result, boolean complete) throws LanbezaResultExcpetion {
		// Nothing is recorded, so a later finishRecordResult cannot return the added results; it
		// throws as well.
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public String createError(List<LanbezaError> errors) throws LanbezaResultExcpetion {
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public String createResult(List<QueryResult> result, String operation, boolean complete, String query) throws LanbezaResultExcpetion {
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public String finishRecordResult() throws LanbezaResultExcpetion {
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public void startRecordResult(String operation) throws LanbezaResultExcpetion {
		// A failing start opens no recording, so a caller that goes on to addResult or
		// finishRecordResult gets the same exception again.
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public void startRecordResult(String operation, String query)
			throws LanbezaResultExcpetion {
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public void addError(LanbezaError error) throws LanbezaResultExcpetion {
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}


	@Override
	public String createResult(List<QueryResult> result, List<LanbezaError> errors,
			String operation, boolean complete, String query)
			throws LanbezaResultExcpetion {
		// The errors are ignored too, so even an error report cannot be produced in JSON here.
		throw new LanbezaResultExcpetion("Json is currently not supported.");
	}

}
