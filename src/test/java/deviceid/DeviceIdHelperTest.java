package deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import app.binder.AsusIdProvider;
import provider.IdProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void noVendorServiceTakesTheErrorPathAndTheAndroidIdIsRead() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        final AtomicReference<Object> answer = new AtomicReference<>();
        DeviceIdHelper.init(app);
        DeviceIdHelper.requestOaid(app, new OaidListener() {
            @Override
            public void onOAIDGetComplete(String result) {
                answer.set(result);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                answer.set(error);
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(answer.get() instanceof Exception);
        assertEquals("a1b2c3", DeviceIdHelper.getAndroidId(app));
    }

    @Test
    public void asusReaderGetsTheIdFromTheBoundService() throws Exception {
        PackageInfo asus = new PackageInfo();
        asus.packageName = "com.asus.msa.SupplementaryDID";
        shadowOf(app.getPackageManager()).installPackage(asus);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"),
                new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        data.enforceInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                        reply.writeNoException();
                        reply.writeString("oaid-" + code);
                        return true;
                    }
                });
        final AsusIdProvider reader = new AsusIdProvider();
        assertTrue(reader.isSupported(app));
        // the reader blocks until the service connects, which the main looper delivers
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<IdProvider.IdResult> result = worker.submit(new Callable<IdProvider.IdResult>() {
            @Override
            public IdProvider.IdResult call() {
                return reader.fetchId(app);
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        worker.shutdown();
        assertNotNull(result.get());
        assertEquals("oaid-1", result.get().oaid);
    }
}
