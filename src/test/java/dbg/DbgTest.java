package dbg;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
  @Test public void t() {
    Application app = RuntimeEnvironment.getApplication();
    Intent i = new Intent("com.baidu.input_bbk.service.action_upgrade").setPackage(app.getPackageName());
    System.out.println("DBG pm " + app.getPackageManager().queryBroadcastReceivers(i, 0));
    for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) System.out.println("DBG w " + w.broadcastReceiver + " " + w.intentFilter.actionsIterator().next());
  }
}
