/** Stand-in for the host's weaver.interfaces.sap.SAPConn: a JCo 2 client of an SAP pool (the default one is pool "1") and its functions. */
package weaver.interfaces.sap;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.JCO;
import com.weaver.integration.datesource.SAPInterationOutUtil;

public class SAPConn {

	private final String code;

	public SAPConn() {
		this("1");
	}

	public SAPConn(String code) {
		this.code = code;
	}

	/** A connected client of the pool, as SAPInterationOutUtil gives it; null when the pool gives none. */
	public JCO.Client getConnection() {
		return (JCO.Client) new SAPInterationOutUtil().getConnection(code, null);
	}

	/** A new function of that name; null when the stand-in SAP system has no such function. */
	public JCO.Function excuteBapi(String funName) {
		IFunctionTemplate template = new JCO.Repository("SAPConn", null).getFunctionTemplate(funName);
		return template == null ? null : template.getFunction();
	}

	public void releaseC(JCO.Client client) {
		new SAPInterationOutUtil().releaseC(client);
	}
}
