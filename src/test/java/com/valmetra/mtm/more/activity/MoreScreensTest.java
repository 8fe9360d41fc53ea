/*
 * Checks two screens reached from the patient's More menu: QR check-in, whose code is decoded back
 * to the patient's id, name and a recent timestamp, and device statistics, with its device tabs,
 * readings list, score message, range buttons and charts. open signs in, picks the option and
 * waits for the slow views to fill, and count reads a list's adapter size. The last test calls the
 * score display method through reflection to walk every band boundary.
 */
package com.valmetra.mtm.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valmetra.commanlibrary.utilities.AESUtils;
import com.valmetra.mtm.AppTestBase;
import com.valmetra.mtm.R;
import com.valmetra.mtm.patient.model.HealthStatusModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;

import stubs.device.Device;
import stubs.server.Data;

/** Native graphics, as the start command uses: the QR code is drawn into real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreScreensTest extends AppTestBase {

    private static String text(Device device, String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    private Device open(String option) {
        Device device = signIn("pat.miller", "patient123");
        device.tap("More");
        device.tap(option);
        // The weather is waited for first, then the view that fills last on the chosen screen: the
        // date on QR check-in, the manufacturer on device statistics.
        for (String id : new String[]{"txt_weather_temp", option.equals("QR Check-in") ? "txt_date" : "txt_manufacturer"}) {
            // Waits until the view exists and shows non-empty text, at most 10 idle passes per
            // view.
            for (int i = 0; i < 10 && (device.find(id) == null || text(device, id).isEmpty()); i++) {
                device.waitIdle();
            }
        }
        return device;
    }

    private static int count(Device device, String list) {
        // Uses the adapter's item count, so rows not laid out on screen are counted too.
        return ((RecyclerView) device.find(list)).getAdapter().getItemCount();
    }

    @Test
    public void qrCheckInShowsACodeThatTheNurseScannerReadsBack() throws Exception {
        Device device = open("QR Check-in");
        assertEquals("71°F", text(device, "txt_weather_temp"));
        Bitmap qr = ((BitmapDrawable) ((ImageView) device.find("img_qr")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The pixels are read into ARGB ints, which RGBLuminanceSource accepts directly for
        // decoding by ZXing.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // What ScannedBarcodeActivity.handleResult does with a scanned code.
        String[] separated = AESUtils.decrypt(scanned).split("-");
        assertEquals("101", separated[0]);
        assertEquals("Pat Miller", separated[1]);
        // The third field is a timestamp in milliseconds since the epoch, accepted if within two
        // minutes of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(separated[2])) < 120000);
    }

    @Test
    public void deviceStatisticsShowDevicesReadingsChartsAndScoreFor7To90Days() {
        Device device = open("Device Statistics");
        assertEquals("71°F", text(device, "txt_weather_temp"));
        String screen = device.text();
        // The device tabs appear in this order: blood pressure, glucose, then pulse oximeter.
        assertTrue(screen.contains("\nBlood Pressure\nGlucose\nPulse Oximeter\n"));
        assertEquals("Omron", text(device, "txt_manufacturer"));
        assertEquals("Systolic | Diastolic | Pulse", text(device, "txt_deviceReadingHeader"));
        // The default range shows readings from the last 30 days of device 801, the blood-pressure
        // device.
        assertEquals(server.data().where("readings", r -> Data.eq(r, "deviceID", 801) && Data.num(r, "day") > -30).size(),
                count(device, "rcy_readingData"));
        assertEquals("Very Good", text(device, "txt_msgScore"));

        device.tap("Glucose");
        assertEquals("Glucose", text(device, "txt_deviceReadingHeader"));
        assertEquals("Accu-Chek", text(device, "txt_manufacturer"));

        // Switching to one week reloads the readings and score for the glucose device chosen
        // above.
        device.tap("1 Week");
        device.waitIdle();
        assertEquals(server.data().where("readings", r -> Data.eq(r, "deviceID", 802) && Data.num(r, "day") > -7).size(),
                count(device, "rcy_readingData"));
        assertEquals("Excellent", text(device, "txt_msgScore"));
        device.tap("3 Months");
        device.waitIdle();
        assertEquals("Good", text(device, "txt_msgScore"));

        device.tap("Charts");
        // The chart list has three charts, and the blood-pressure chart is expected to plot three
        // data sets, matching the three columns of the reading header.
        assertEquals(3, count(device, "rcy_chartList"));
        CombinedChart bloodPressure = (CombinedChart) device.find("chart");
        assertEquals(3, bloodPressure.getData().getDataSetCount());
    }

    @Test
    public void everyScoreGetsItsBandIncludingTheBoundaries() throws Exception {
        Device device = open("Device Statistics");
        Method show = DeviceStatisticsTabActivity.class.getDeclaredMethod("displayScoreData",
                HealthStatusModel.PayloadBean.HealthStatus.class);
        // displayScoreData is not public, so it is called through reflection on the activity
        // currently on top.
        show.setAccessible(true);
        // Each band starts at its lower bound: under 60 Poor, 60 Fair, 75 Good, 85 Very Good, 95
        // Excellent. The 94.4, 84.0 and 74.0 cases check that a value just below a bound stays in
        // the lower band.
        Object[][] bands = {{59.0, "Poor"}, {60.0, "Fair"}, {75.0, "Good"}, {85.0, "Very Good"}, {95.0, "Excellent"},
                {94.4, "Very Good"}, {84.0, "Good"}, {74.0, "Fair"}, {100.0, "Excellent"}};
        for (Object[] band : bands) {
            HealthStatusModel.PayloadBean.HealthStatus status = new HealthStatusModel.PayloadBean.HealthStatus();
            status.setHealthScore((Double) band[0]);
            show.invoke(device.top(), status);
            assertEquals("score " + band[0], band[1], text(device, "txt_msgScore"));
        }
        // The last score set was 100.0, so the score text is expected in the Excellent colour.
        assertEquals(device.top().getColor(R.color.colorExcellent), ((TextView) device.find("txt_healthScore")).getCurrentTextColor());
    }
}
