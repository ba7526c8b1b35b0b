/*
 * Maps the result code onto the static payCallback. Code 1 sends tip as success, codes 2 and 3
 * send tip as error, and any other code sends nothing.
 */
package com.lorvidor.phonegap;

public class UniPayListener implements com.unicom.dcLoader.b {
	final MelonUniPayPlugin plugin;
	
	public UniPayListener(MelonUniPayPlugin melonUniPayPlugin) {
		plugin = melonUniPayPlugin;
	}
	
	@Override
    public void a(String transactionId, int resultCode, int payCode, String tip) {
		switch (resultCode) {
		case 1:
			MelonUniPayPlugin.payCallback.success(tip);
			break;
		case 2:
			MelonUniPayPlugin.payCallback.error(tip);
			break;
		case 3:
			MelonUniPayPlugin.payCallback.error(tip);
			break;
		default:
			break;
		}
	}
	
}
