/*
 * Runs DocDetailCacheAction the way the engine does. It checks that the action refreshes the cache
 * for the document id held in the configured main-table field, by capturing what DocComInfo logs.
 */
package com.selroVex.ecology.doc.service;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import weaver.docs.docs.DocComInfo;
import weaver.interfaces.workflow.action.Action;
import weaver.soa.workflow.request.Property;
import weaver.soa.workflow.request.RequestInfo;

public class DocDetailCacheActionTest {

	/**
	 * Builds a request whose main table has the single field wdid with the given value.
	 */
	private static RequestInfo request(String value) {
		Property p = new Property();
		p.setName("wdid");
		p.setValue(value);
		RequestInfo info = new RequestInfo();
		info.getMainTableInfo().setProperty(new Property[] { p });
		return info;
	}

	@Test
	public void refreshesTheDocumentInTheConfiguredField() throws Exception {
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getLogger(DocComInfo.class).addAppender(appender);
		try {
			// as the host's engine does: class by name, configured property through its setter
			Action action = (Action) Class.forName("com.selroVex.ecology.doc.service.DocDetailCacheAction").newInstance();
			// The configured name WdId differs in case from the field wdid, so the field lookup
			// must ignore case.
			action.getClass().getMethod("setDocfieldname", String.class).invoke(action, "WdId");
			// The padded value is trimmed to 3050; an empty value still returns 1 but refreshes
			// nothing, so exactly one log line is expected.
			assertEquals("1", action.execute(request(" 3050 ")));
			assertEquals("1", action.execute(request("")));
		} finally {
			// Removed in finally so later tests don't write into this log.
			Logger.getLogger(DocComInfo.class).removeAppender(appender);
		}
		assertEquals("INFO - DocComInfo.updateCache docid=3050", log.toString().trim());
	}
}
