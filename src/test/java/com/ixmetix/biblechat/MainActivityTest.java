/*
 * Robolectric tests that check the built app against its manifest, resources and generated
 * constants. Every test reads through the shared application context and its Resources. The first
 * launches MainActivity from the package's launch intent and inspects its theme, the second
 * compares package info with BuildConfig, and the third checks that each id in every nested class
 * of R resolves back to its own name before spot-checking values.
 */
package com.ixmetix.biblechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void launchesFromTheManifestWithAppTheme() {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
    // setup() drives the activity from creation through resume, so the theme set in onCreate is in
    // effect when read below.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    assertEquals("BibleChat", activity.getTitle().toString());
    // The order of this array fixes the indices read below: 0 is the primary colour, 1 the edit
    // text style and 2 the window background.
    TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[] {
        android.R.attr.colorPrimary, android.R.attr.editTextStyle, android.R.attr.windowBackground});
    assertEquals(0xFF023C69, theme.getColor(0, 0));
    assertEquals(R.style.ResetEditText, theme.getResourceId(1, 0));
    assertNotEquals(R.color.splashscreen_background, theme.getResourceId(2, 0));
  }

  @Test
  public void packageManagerReportsTheBuildIdentity() throws Exception {
    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    assertEquals(BuildConfig.APPLICATION_ID, info.packageName);
    assertEquals(BuildConfig.VERSION_CODE, info.getLongVersionCode());
    assertEquals(BuildConfig.VERSION_NAME, info.versionName);
  }

  @Test
  public void everyIdInRNamesItsOwnResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      String prefix = "com.ixmetix.biblechat:" + type.getSimpleName() + "/";
      for (Field field : type.getFields()) {
        // R turns dots in style names into underscores, so they are turned back; a field Foo_Bar
        // must resolve to style/Foo.Bar.
        String name = prefix.endsWith("style/") ? field.getName().replace('_', '.') : field.getName();
        // getInt(null) works because the id fields are static.
        assertEquals(prefix + name, res.getResourceName(field.getInt(null)));
      }
    }
    assertEquals("BibleChat", res.getString(R.string.app_name));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals(0xFF023C69, res.getColor(R.color.colorPrimary, null));
    for (int white : new int[] {R.color.colorPrimaryDark, R.color.iconBackground, R.color.splashscreen_background}) {
      assertEquals(0xFFFFFFFF, res.getColor(white, null));
    }
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    // Opening and closing the stream only proves the file exists; a missing one throws
    // NotFoundException.
    res.openRawResource(R.drawable.splashscreen_logo).close();
    res.openRawResource(R.mipmap.ic_launcher).close();
    res.openRawResource(R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons).close();
    // An id with no resource behind it must throw rather than return a value.
    assertThrows(Resources.NotFoundException.class, () -> res.getString(0x7f0f0000));
  }
}
