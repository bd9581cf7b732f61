/*
 * Exercises the wallpaper screens. The home banner and items lead to the collection, detail and
 * ranking screens, and the tests check the extras each one passes. Ranking images are locked for
 * non-members from the fifth image on. Image download from a detail screen runs against a local
 * HTTP server, covering a member's save and scanner broadcast, a non-member without an unlocked
 * image, a denied storage prompt, an offline failure, and receiver unregistering. Downloads finish
 * asynchronously, so tests wait with await on a condition and then read the app folder through
 * savedImages.
 */
package com.raldator.wallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.p7d9.mks.s4o9.R;
import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.view.HomeItemView;
import com.raldator.wallpaper.view.ViewHomeTitle;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends ScreenTestSupport {
    /**
     * The Robolectric application, used to build intents and to inspect its shadow's broadcasts
     * and registered receivers.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void homeBannerOpensTheCollectionAndAnItemItsDetail() {
        // Membership is set before the home screen is built.
        member();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.homeFragment.home_banner_vip_first);
        Intent list = nextStarted();
        assertEquals(ImageListActivity.class.getName(), list.getComponent().getClassName());

        ImageListActivity collection = Robolectric.buildActivity(ImageListActivity.class, list).setup().get();
        // The collection title reads "美女·高清大图".
        assertEquals("美女·高清大图", collection.tv_title.getText().toString());
        // The recycler must be laid out before it creates view holders;
        // findViewHolderForAdapterPosition returns null for positions not yet laid out.
        layout(collection.rv_img);
        click(collection.rv_img.findViewHolderForAdapterPosition(6).itemView);
        Intent detail = nextStarted();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the collection's address, the tapped position 6 and the "005"
        // mta value.
        assertEquals("https://storage.example/新壁纸大全精选/合集/美女·高清大图/", detail.getStringExtra("addr"));
        assertEquals(6, detail.getIntExtra("position", -1));
        assertEquals("005", detail.getStringExtra("mta"));
    }

    @Test
    public void homeTitleAndItemsOpenTheRanking() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.homeFragment.requireView();
        // The first HomeItemView found opens the ranking screen titled "D音爆款".
        click(find(home, HomeItemView.class));
        Intent ranking = nextStarted();
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("D音爆款", ranking.getStringExtra("title"));

        ViewHomeTitle title = find(home, ViewHomeTitle.class);
        // Laying out the banner gives the ViewPager its page children; child 0 opens the ranking
        // titled "清纯美女".
        layout(title.settingBannerView);
        click(find(title.settingBannerView, ViewPager.class).getChildAt(0));
        assertEquals("清纯美女", nextStarted().getStringExtra("title"));

        RankingActivity gallery = Robolectric.buildActivity(RankingActivity.class, ranking).setup().get();
        assertEquals("D音爆款", gallery.tv_title.getText().toString());
        // That ranking lists 10 images.
        assertEquals(10, gallery.adapter.getItemCount());
    }

    @Test
    public void rankingLocksFromTheFifthImageForNonMembers() {
        // No member() call here, so the user is a non-member.
        Intent intent = new Intent(application, RankingActivity.class).putExtra("title", "杂志馆");
        RankingActivity gallery = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        // The holder is created and bound directly, without a layout. Positions 3 and 4 are the
        // fourth and fifth images, so the lock starts at index 4.
        var holder = gallery.adapter.createViewHolder(gallery.rv_img, 0);
        gallery.adapter.bindViewHolder(holder, 3);
        assertEquals(View.GONE, holder.iv_lock.getVisibility());
        gallery.adapter.bindViewHolder(holder, 4);
        assertEquals(View.VISIBLE, holder.iv_lock.getVisibility());
    }

    private File[] savedImages() {
        // Lists only the .jpg files in the folder named after the app on external storage.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppUtils.getAppName()).listFiles((dir, name) -> name.endsWith(".jpg"));
        // listFiles returns null when the folder doesn't exist yet, which counts here as no saved
        // images.
        return files == null ? new File[0] : files;
    }

    private ImageDetailActivity openDetail(HttpServer server) {
        grantStorage();
        // The address carries the test server's port, so downloads reach this test's own server.
        Intent intent = new Intent(application, ImageDetailActivity.class)
                .putExtra("addr", "http://127.0.0.1:" + server.getAddress().getPort() + "/w/")
                .putExtra("position", 0).putExtra("type", 0).putExtra("mta", "005");
        return Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void memberDownloadSavesIntoTheAppFolderAndAsksTheScanner() throws Exception {
        // The body need not be a real JPEG; the byte comparison below proves the download is saved
        // unchanged.
        byte[] jpg = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        member();
        ImageDetailActivity detail = openDetail(serve(jpg));
        click(detail.findViewById(R.id.rtl_download));
        // await polls until a media-scanner broadcast has been sent, which marks the save as done.
        assertTrue(await(this::hasScan));
        File[] saved = savedImages();
        assertEquals(1, saved.length);
        assertArrayEquals(jpg, Files.readAllBytes(saved[0].toPath()));
        // The download records the image's address under "AD_image"; for this address it ends in
        // /w/8.jpg.
        assertTrue(PreferenceUtil.getString("AD_image", "").endsWith("/w/8.jpg"));
    }

    private boolean hasScan() {
        // Checks every broadcast the app has sent for the scan-file action.
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nonMemberGetsNothingWithoutTheAdButAnUnlockedImageSaves() throws Exception {
        HttpServer server = serve(new byte[]{1, 2, 3});
        ImageDetailActivity detail = openDetail(server);
        click(detail.findViewById(R.id.rtl_download));
        // 1500 + 4500 = 6000 ms of scheduled time passes without the ad completing, so the
        // download ends with the "load failed, please retry" toast.
        idleFor(1500 + 4500);
        assertEquals("加载失败，请重试", toast());
        assertEquals(0, savedImages().length);

        // an image whose ad was watched before is saved straight away
        PreferenceUtil.put("AD_image", "http://127.0.0.1:" + server.getAddress().getPort() + "/w/8.jpg");
        // Because the stored address matches this image, the download proceeds without the ad.
        click(detail.findViewById(R.id.rtl_download));
        assertTrue(await(this::hasScan));
        assertEquals(1, savedImages().length);
    }

    @Test
    public void deniedStoragePromptSavesNothing() throws Exception {
        member();
        String[] write = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {android.content.pm.PackageManager.PERMISSION_DENIED};
        ImageDetailActivity detail = openDetail(serve(new byte[]{1}));
        // Request code 196 answered with a denial on both the detail and ranking screens.
        detail.onRequestPermissionsResult(196, write, denied);
        RankingActivity gallery = Robolectric.buildActivity(RankingActivity.class, new Intent(application, RankingActivity.class).putExtra("title", "杂志馆")).setup().get();
        gallery.onRequestPermissionsResult(196, write, denied);
        // A loadingDialog that stays null shows that neither screen began a download.
        assertNull(detail.loadingDialog);
        assertNull(gallery.loadingDialog);
    }

    @Test
    public void failedDownloadOrCopyReportsFailure() throws Exception {
        member();
        HttpServer server = serve(new byte[]{1});
        // The server is stopped before the screen opens, so the download's connection fails.
        server.stop(0); // offline
        ImageDetailActivity detail = openDetail(server);
        // Copying from a source file that doesn't exist reports "image save failed, please retry"
        // once the main looper idles.
        BaseActivity.copyFile(detail, new File("missing.jpg"), new File(application.getCacheDir(), "copy.jpg"));
        idle();
        assertEquals("图片保存失败，请重试。", toast());

        click(detail.findViewById(R.id.rtl_download));
        // The waits ends when the download's loading dialog has closed, and then the same failure
        // toast is expected.
        assertTrue(await(() -> !detail.loadingDialog.isShowing()));
        assertEquals("图片保存失败，请重试。", toast());
        assertEquals(0, savedImages().length);
    }

    @Test
    public void destroyedScreenUnregistersItsReceiver() {
        var controller = Robolectric.buildActivity(RankingActivity.class, new Intent(application, RankingActivity.class).putExtra("title", "杂志馆")).setup();
        // Registers the screen's receiver for the VIP update action.
        controller.get().registerActionReceiver(new String[]{"scrollShot_vip_update"});
        controller.pause().stop().destroy();
        // After destroy, no receiver is left for that action.
        assertTrue(shadowOf(application).getReceiversForIntent(new Intent("scrollShot_vip_update")).isEmpty());
    }
}
