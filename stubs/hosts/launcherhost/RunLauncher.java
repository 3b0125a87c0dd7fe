// Stand-in for the Android host: starts Launcher under Robolectric the way the home screen is
// started on a device, with the weather stand-in running, prints the home screen's texts and writes
// a screenshot of the window to target/launcher.png (Robolectric's native graphics draw real pixels).
// Start: mvn -B test -Dtest=RunLauncher -Dsurefire.failIfNoSpecifiedTests=false
package launcherhost;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alvaria.hitechlauncher3.Launcher;
import com.alvaria.hitechlauncher3.home.HomeFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class RunLauncher {
    @Test
    public void run() throws Exception {
        HttpServer weatherServer = WeatherServer.start(0);
        WeatherServer.routeHttpTo(weatherServer);
        try {
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            // On a device the main looper runs all the time, but here posted work runs only when
            // idle() is called, so anything posted after this call is missing from the printed
            // texts and the screenshot.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Clock:    " + HomeFragment.clockText.getText() + ", "
                    + HomeFragment.weekdayText.getText() + " " + HomeFragment.dateText.getText());
            System.out.println("Battery:  " + HomeFragment.batteryPercentText.getText() + " "
                    + HomeFragment.batteryStatusText.getText());
            System.out.println("Status:   " + HomeFragment.wifiText.getText() + " | "
                    + HomeFragment.bluetoothText.getText() + " | " + HomeFragment.airplaneText.getText());
            System.out.println("Weather:  " + HomeFragment.temperatureText.getText() + " "
                    + HomeFragment.weatherDescriptionText.getText() + " / " + HomeFragment.weatherCityText.getText());
            System.out.println("Tiles:    " + Launcher.appList.size());
            View window = launcher.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/launcher.png");
        } finally {
            weatherServer.stop(0);
        }
    }
}
