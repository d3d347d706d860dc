/*
 * Declares how query results and errors become an output string, either from whole lists in one
 * call or record by record; every method may throw LanbezaResultExcpetion.
 */
package org.lanbeza.webservices.io;

import java.util.List;

import org.lanbeza.webservices.io.data.QueryResult;
import org.lanbeza.webservices.io.data.LanbezaError;

public interface ILanbezaResultUtil {
	
	public String createResult(String operation) throws LanbezaResultExcpetion;
	public String createResult(List<QueryResult> result, String operation,  boolean complete, String query) throws LanbezaResultExcpetion;
	public String createResult(List<QueryResult> result, List<LanbezaError> errors, String operation,  boolean complete, String query) throws LanbezaResultExcpetion;
	public String createError(List<LanbezaError> errors) throws LanbezaResultExcpetion;
	/**
	 * The record-by-record methods return nothing until finishRecordResult, which takes no
	 * arguments, so whatever they collect must be held by the implementing object between calls.
	 */
	public void startRecordResult(String operation) throws LanbezaResultExcpetion;
	public void startRecordResult(String operation, String query) throws LanbezaResultExcpetion;
	public String finishRecordResult() throws LanbezaResultExcpetion;
	public void addResult(QueryResult result, boolean complete) throws LanbezaResultExcpetion;
	public void addError(LanbezaError error) throws LanbezaResultExcpetion;

}
