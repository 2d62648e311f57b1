/*
 * Stand-in for the app store's in-app billing service, which is not rebuilt here. It answers
 * unpaid: every purchase is refused. Only a test's own call to setPaidForTest may set it paid.
 */
package billing;

public class Billing {

	private static boolean paid = false;

	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Returns whether the product was paid for.
	 */
	public static boolean purchase(String productId) {
		return paid;
	}
}
