/*
 * Checks screens with little logic. The rows of MoreActivity, the real-name row of MyActivity and
 * the agreement button of RegisterActivity each open a screen with the expected title.
 * FeedbackActivity mails the suggestion only once the contact field is filled too. opens builds
 * each started screen from its intent and reads its shared title view.
 */
package com.fenravo.v_delivery_c.ui.activity;

import static com.fenravo.v_delivery_c.Screens.next;
import static com.fenravo.v_delivery_c.Screens.open;
import static com.fenravo.v_delivery_c.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenravo.v_delivery_c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/** Clicks {@code row} and returns the title of the screen it opens. */
	private static String opens(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		// Every opened screen uses the same common_tv_title id, so one lookup serves them all.
		return ((TextView) next(from).findViewById(R.id.common_tv_title)).getText().toString();
	}

	@Test
	public void itsRowsAndTheRealNameAndAgreementScreensOpen() throws Exception {
		MoreActivity more = open(MoreActivity.class, new Intent());
		assertEquals("关于", opens(more, R.id.about_rl));
		assertEquals("帮助", opens(more, R.id.help_rl));
		assertEquals("违禁品", opens(more, R.id.not_rl));
		assertEquals("意见反馈", opens(more, R.id.feedback_rl));
		assertEquals("实名认证", opens(open(MyActivity.class, new Intent()), R.id.my_real_rl));
		assertEquals("用户协议", opens(open(RegisterActivity.class, new Intent()), R.id.agreement_bt));
	}

	@Test
	public void feedbackMailsTheTypedText() {
		FeedbackActivity feedback = open(FeedbackActivity.class, new Intent());
		((TextView) feedback.findViewById(R.id.sug_et)).setText("取件太慢");
		feedback.findViewById(R.id.feedback_btn).performClick();
		// Only the suggestion is filled, so the screen refuses with a toast and starts nothing.
		assertEquals("请正确填写建议和您的联系方式，便于我们更好的解决您的问题", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feedback).getNextStartedActivity());

		((TextView) feedback.findViewById(R.id.your_email_et)).setText("u@mail.example");
		feedback.findViewById(R.id.feedback_btn).performClick();
		// Once both fields are filled, a SENDTO mail intent is started. Its text is the suggestion
		// and the contact joined with no separator, and the screen finishes.
		Intent mail = started(feedback);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		assertEquals("取件太慢u@mail.example", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(feedback.isFinishing());
	}
}
