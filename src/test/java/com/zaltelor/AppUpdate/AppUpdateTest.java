/*
 * Drives AppUpdate the way Unity polls it, under Robolectric: a game activity is set up before
 * each test, then the test calls Init, StartUpdate and the status getters and runs the main looper
 * so the manager's results reach AppUpdate. Two tests swap in Play Core's FakeAppUpdateManager,
 * which the test moves through its dialog, download and install states by hand. The other test
 * keeps the manager AppUpdate makes itself, which finds no Play Store. Statuses are compared as
 * enum ordinals because the getters return ints.
 */
package com.zaltelor.AppUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** In-app update as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private Activity game;

    /**
     * Setting up the game activity also sets UnityPlayer.currentActivity, which the tests below
     * build the fake manager with.
     */
    @Before
    public void startGame() {
        game = Robolectric.buildActivity(com.zaltelor.miniworldroyale.MainActivity.class).setup().get();
    }

    /**
     * Runs every task queued on the main looper; the update manager's answers show in AppUpdate's
     * getters only after this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An AppUpdate whose manager is Play Core's fake, with an update available. */
    private AppUpdate withUpdateAvailable(FakeAppUpdateManager fake) {
        // The fake now reports an update to version code 2, so Init has to end in Success with an
        // update that can be installed.
        fake.setUpdateAvailable(2);
        AppUpdate update = new AppUpdate();
        // The manager is replaced before Init, so Init queries the fake and not the real manager.
        update.appUpdateManager = fake;
        assertTrue(update.Init());
        idle();
        assertEquals(AppUpdate.AppUpdateInfoStatusEnum.Success.ordinal(), update.GetAppUpdateInfoStatus());
        assertTrue(update.IsCanUpdate());
        return update;
    }

    @Test
    public void withoutAPlayStoreNoUpdate() throws Exception {
        AppUpdate update = new AppUpdate();
        assertTrue(update.Init());
        // The real manager may take a while to answer, so the test polls up to 100 times, 20 ms
        // apart (about two seconds), for as long as the status is still Geting.
        for (int i = 0; i < 100 && update.GetAppUpdateInfoStatus() == AppUpdate.AppUpdateInfoStatusEnum.Geting.ordinal(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(AppUpdate.AppUpdateInfoStatusEnum.Failure.ordinal(), update.GetAppUpdateInfoStatus());
        assertFalse(update.IsCanUpdate());
    }

    @Test
    public void flexibleUpdate() throws Exception {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(UnityPlayer.currentActivity);
        AppUpdate update = withUpdateAvailable(fake);
        // Type 0 opens the flexible flow, which shows the fake's confirmation dialog; accepting it
        // gives the OK result.
        assertTrue(update.StartUpdate(0));
        assertTrue(fake.isConfirmationDialogVisible());
        fake.userAcceptsUpdate();
        idle();
        assertEquals(AppUpdate.StartUpdateResultEnum.OK.ordinal(), update.GetStartUpdateResultCode());

        fake.downloadStarts();
        fake.setTotalBytesToDownload(5000);
        fake.setBytesDownloaded(1000);
        idle();
        assertEquals(InstallStatus.DOWNLOADING, update.GetMyInstallStatus());
        assertEquals(1000, update.GetBytesDownloaded());
        assertEquals(5000, update.GetTotalBytesToDownload());
        // Progress comes more often than once a second: it adds up until a second has passed.
        Thread.sleep(300);
        fake.setBytesDownloaded(2000);
        idle();
        Thread.sleep(800);
        fake.setBytesDownloaded(3000);
        idle();
        // The bytes went from 1000 to 3000 over just over a second, giving 2000; the step to 2000
        // at 300 ms was only added up, because no second had passed yet.
        assertEquals(2000, update.GetDownloadSpeed());

        fake.downloadCompletes();
        idle();
        assertEquals(InstallStatus.DOWNLOADED, update.GetMyInstallStatus());
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    /** Play Core's fake answers an immediate flow with RESULT_OK at once and reports no states for it. */
    @Test
    public void immediateUpdateAndUnknownType() {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(UnityPlayer.currentActivity);
        AppUpdate update = withUpdateAvailable(fake);
        // Type 2 is neither flexible nor immediate: StartUpdate still returns true, but no flow
        // opens.
        assertTrue(update.StartUpdate(2));
        assertFalse(fake.isConfirmationDialogVisible() || fake.isImmediateFlowVisible());

        assertTrue(update.StartUpdate(1));
        assertTrue(fake.isImmediateFlowVisible());
        idle();
        assertEquals(AppUpdate.StartUpdateResultEnum.OK.ordinal(), update.GetStartUpdateResultCode());

        // No update: the flow cannot start.
        fake.setUpdateNotAvailable();
        // Init is called again so that AppUpdate reads the changed availability before the next
        // StartUpdate.
        assertTrue(update.Init());
        idle();
        assertFalse(update.IsCanUpdate());
        assertTrue(update.StartUpdate(1));
        idle();
        assertEquals(AppUpdate.StartUpdateResultEnum.Exception.ordinal(), update.GetStartUpdateResultCode());
    }
}
