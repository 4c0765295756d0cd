package com.jx.sleep_shus.ui;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jx.sleep_shus.R;
import com.jx.sleep_shus.TestEnv;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Rule
    public TestEnv env = new TestEnv();

    private TestActivity a;

    @Before
    public void open() {
        env.bed();
        a = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private String confirm(String height, String weight, String age) {
        ((EditText) a.findViewById(R.id.etHeight)).setText(height);
        ((EditText) a.findViewById(R.id.etWeight)).setText(weight);
        ((EditText) a.findViewById(R.id.etAge)).setText(age);
        // The reset makes the returned toast belong to this click only; if no toast was shown the
        // result is null.
        ShadowToast.reset();
        a.findViewById(R.id.tvConfirm).performClick();
        TestEnv.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private String comment() {
        return ((TextView) a.findViewById(R.id.tvComment)).getText().toString();
    }

    @Test
    public void confirmShowsTheValue() {
        // 170 cm, 65 kg and 30 years with the default sex give 70. The loading panel stays visible
        // until 30 s of looper time have passed.
        confirm("170", "65", "30");
        assertEquals("70", comment());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llLoading).getVisibility());
        TestEnv.idleFor(30000);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llLoading).getVisibility());
    }

    @Test
    public void checksBluetoothThenEachFieldThenTheRanges() {
        // Bluetooth is checked before the fields: with the adapter disabled, even empty fields
        // give the Bluetooth toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals("请连接蓝牙设备", confirm("", "", ""));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("请填写身高", confirm("", "", ""));
        assertEquals("请填写体重", confirm("170", "", ""));
        assertEquals("请填写年龄", confirm("170", "65", ""));
        String range = a.getString(R.string.set_weight_text_error);
        // Weight 9, age 4, age 101 and 11-digit numbers, which are larger than Java's int maximum
        // of 2147483647, must all give the same range message rather than a value.
        for (String[] c : new String[][]{{"9", "30"}, {"65", "4"}, {"65", "101"},
                {"99999999999", "30"}, {"65", "99999999999"}}) {
            assertEquals(range, confirm("170", c[0], c[1]));
        }
        // The female table rejects weight 9 as well. Since no confirm in this test was accepted,
        // the comment stays empty and the loading panel hidden.
        a.findViewById(R.id.tvFemale).performClick();
        assertEquals(range, confirm("170", "9", "30"));
        assertEquals("", comment());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llLoading).getVisibility());
    }

    @Test
    public void eachSexHasItsTable() {
        // sex picker, weight, age, value
        Object[][] cases = {
                {R.id.ivMale, "39", "11", 35}, {R.id.tvMale, "40", "12", 55}, {R.id.ivMale, "69", "50", 70},
                {R.id.ivMale, "70", "51", 85}, {R.id.ivMale, "80", "18", 80}, {R.id.ivFemale, "10", "5", 30},
                {R.id.tvFemale, "59", "18", 50}, {R.id.ivFemale, "60", "19", 65}, {R.id.ivFemale, "79", "100", 80},
                {R.id.ivFemale, "200", "11", 60}, {R.id.ivFemale, "65", "12", 60}, {R.id.ivFemale, "45", "60", 70}};
        for (Object[] c : cases) {
            a.findViewById((Integer) c[0]).performClick();
            confirm("170", (String) c[1], (String) c[2]);
            // The message "weight/age" names the failing case; c[3] + "" turns the Integer into
            // the expected text.
            assertEquals(c[1] + "/" + c[2], c[3] + "", comment());
        }
    }
}
