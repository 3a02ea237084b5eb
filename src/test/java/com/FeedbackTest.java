/*
 * Robolectric tests of the feedback screen's submit button. An empty field is refused by a local
 * toast and the button stays usable. Text is sent to the backend while the button is disabled, and
 * the screen then closes. Text the server refuses shows the server's message and a failure toast,
 * and the button works again.
 */
package com;

import static org.junit.Assert.*;

import android.widget.Button;
import android.widget.EditText;

import com.activity.FeedbackActivity;
import com.sylerix.petcamera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

	@Test
	public void emptyTextIsRefusedAndTextIsSentThenScreenCloses() throws Exception {
		FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Button submit = page.findViewById(R.id.submit_btn);
		submit.performClick();
		assertEquals("请填写内容后提交", ShadowToast.getTextOfLatestToast());
		// Still clickable, so the empty case returns before the button is disabled.
		assertTrue(submit.isClickable());

		((EditText) page.findViewById(R.id.feedback_txt)).setText("贴纸再多一些");
		submit.performClick();
		assertFalse(submit.isClickable());
		waitForMain(page::isFinishing);
		assertEquals("感谢您的反馈，我们会努力完善的 ！", ShadowToast.getTextOfLatestToast());
		assertEquals("[贴纸再多一些]", backend.feedbacks.toString());
	}

	@Test
	public void refusedTextShowsServerMessageAndFailureAndButtonWorksAgain() throws Exception {
		FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Button submit = page.findViewById(R.id.submit_btn);
		((EditText) page.findViewById(R.id.feedback_txt)).setText("   ");
		submit.performClick();
		waitForMain(submit::isClickable);
		assertTrue(ShadowToast.showedToast("反馈内容不能为空"));
		assertEquals("提交失败，请稍候再试", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		assertTrue(backend.feedbacks.isEmpty());
		// The back arrow still closes the screen after the failure.
		tapCentre(page.findViewById(R.id.iv_topback));
		assertTrue(page.isFinishing());
	}
}
