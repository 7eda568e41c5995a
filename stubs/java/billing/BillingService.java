// 代替支付服务：默认答复未付款；只有测试调用 BillingService.setPaid(true) 后才答复已付款。
package billing;

import android.content.Context;

public class BillingService {
	private static boolean paid;

	/**
	 * 测试用：设定支付服务的答复
	 */
	public static void setPaid(boolean paid) {
		BillingService.paid = paid;
	}

	/**
	 * 为订单 orderId 付 amount 元，返回是否付款成功
	 */
	public static boolean pay(Context context, String orderId, String amount) {
		return paid;
	}
}
