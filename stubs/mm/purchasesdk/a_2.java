/*
 * Plain stand-in for China Mobile's MM billing SDK (billing service, not rebuilt): what the app
 * implements to hear from billing: a(code) init finished, a(code, info) purchase finished, b(...)
 * the other queries.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface a_2 {
	void a(int code);

	void a(int code, HashMap info);

	void b(int code);

	void b(int code, HashMap info);
}
