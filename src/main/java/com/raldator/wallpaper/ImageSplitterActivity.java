/*
 * Lets the user frame a picture from the FILE_PATH extra in a uCrop view and choose a grid, a
 * border thickness and a border color on three tabs. It then saves one spliced image plus each
 * piece as a separate file. Tab choices arrive as broadcasts that update fields and redraw the
 * frame overlay. Saving checks storage permission, crops, splits and borders the pieces, and
 * writes the spliced image. Pieces are then written one by one on a background thread, each write
 * starting the next. The "isProcess" preference blocks a second save while one runs and is reset
 * on completion and on the handled failures.
 */
package com.raldator.wallpaper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.wallpaper.base.BaseActivity;
import com.raldator.wallpaper.bean.ImagePieceBean;
import com.raldator.wallpaper.bean.PhotoRealmBean;
import com.raldator.wallpaper.fragment.BorderColorFragment;
import com.raldator.wallpaper.fragment.BorderThicknessFragment;
import com.raldator.wallpaper.fragment.GridStyleFragment;
import com.raldator.wallpaper.widget.CropFrameView;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.p7d9.mks.s4o9.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import app.adapter.TabPagerAdapter;
import app.reward.FileUtil;
import app.reward.PrivacyCallback;
import app.reward.PhotoRealmManager;
import app.reward.PuzzleBitmapUtil;
import app.reward.RewardDialogs;
import com.blankj.utilcode.util.ActivityUtils;

import ui.dialog.layer.DialogLayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @Description 裁剪照片
 */
public class ImageSplitterActivity extends BaseActivity {

	/**
	 * Used only for the crop step's temporary file; the spliced image and its pieces are always
	 * written as PNG.
	 */
	public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;
	
	@BindView(R.id.ucrop)
	public UCropView mUCropView;
	public GestureCropImageView gestureCropImageView;
	public OverlayView overlayView;

	@BindView(R.id.tabLayout)
	public TabLayout tabLayout;
	@BindView(R.id.viewPager)
	public ViewPager viewPager;
	@BindView(R.id.view_crop_frame)
	public CropFrameView cropFrameView;
	
	/**
	 * hasPermissions needs both of these before any save starts, and they are passed together when
	 * permission is requested.
	 */
	public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
	/**
	 * Filled in initViews in the same order as tabTitles, so tab i gets title i.
	 */
	public List<Fragment> fragments = new ArrayList<>();
	public GridStyleFragment gridStyleFragment = new GridStyleFragment();
	public BorderThicknessFragment borderThicknessFragment = new BorderThicknessFragment();
	public BorderColorFragment borderColorFragment = new BorderColorFragment();
	public int[] tabTitles = {R.string.grid_style, R.string.border_thickness, R.string.border_color};

	/**
	 * The fields from here to borderRatio hold the frame settings: initViews sets defaults, and
	 * broadcasts from the tabs overwrite them.
	 */
	public int borderColor;
	public float aspectRatio = 1f;//宽高比 默认1:1
	public String filePath; // 当前文件的本地路径
	public String outputName = "";//最终输出文件的文件名
	public File cropFile;
	public Bitmap bitmap;
	public int numX;
	public int numY;
	public boolean isRound;
	public int borderRatio;

	/**
	 * Null until a crop succeeds. Once filled it stays set, so later save taps return early in
	 * saveImage; only a failed write sets it back to null.
	 */
	public List<ImagePieceBean> pieces;
	/**
	 * A fresh UUID each time the spliced image is saved; every file name in that batch starts with
	 * it.
	 */
	public String batchId;//一个批次的批次ID
	/**
	 * Reset when the spliced image is saved; its size is also the index of the next piece to
	 * write.
	 */
	public List<String> savedFileNames;//切割后生成的文件列表
	public DialogLayer permissionRequest;
	public Bitmap.CompressFormat compressFormat = DEFAULT_FORMAT;
	public int compressQuality = 90; //压缩质量

	/**
	 * Fades the crop view in once the image has loaded and closes the screen if loading fails.
	 */
	public TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
		@Override
		public void onRotate(float currentAngle) {

		}

		@Override
		public void onScale(float currentScale) {

		}

		@Override
		public void onLoadComplete() {
			mUCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
		}

		@Override
		public void onLoadFailure(@NonNull Exception e) {
			Log.e("zhenxiang", "onLoadFailure: " + e.toString());
			finish();
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_image_splitter;
	}

	/**
	 * Grid size and roundness come from the arguments, while ratio, color and width are read from
	 * the fields.
	 */
	public final void applyCropFrame(int numX, int numY, boolean isRound) {
		cropFrameView.setRatio(aspectRatio);
		cropFrameView.setGrid(numX, numY);
		cropFrameView.setBorderColor(borderColor);
		cropFrameView.setBorderWidth(borderRatio);
		cropFrameView.setRound(isRound);
		//设置完参数，刷新cropFrameView的绘制
		cropFrameView.refresh();
	}

	/**
	 * Each known action updates its field and then redraws the frame. An unknown action returns
	 * before the redraw.
	 */
	@Override
	public void onBroadcastReceived(Context context, Intent intent) {
		super.onBroadcastReceived(context, intent);
		switch (intent.getAction()) {
			case "graphic_screenshot_cut_grid_style":
				numX = intent.getIntExtra("NUM_X", 0);
				numY = intent.getIntExtra("NUM_Y", 0);
				isRound = intent.getBooleanExtra("IS_ROUND", false);
				aspectRatio = intent.getFloatExtra("ASPECT_RATIO", 1f);
				// A new grid can change the aspect ratio, so the crop bounds are reset and the
				// image is refitted to them.
				gestureCropImageView.setTargetAspectRatio(aspectRatio);
				gestureCropImageView.setImageToWrapCropBounds();
				break;
			case "graphic_screenshot_cut_border_thickness":
				borderRatio = intent.getIntExtra("BORDER_RATIO", 0);
				break;
			case "graphic_screenshot_cut_border_color":
				borderColor = intent.getIntExtra("BORDER_C", com.bfy.adlibrary.R.color.white);
				// With thickness still 0, choosing a color raises it to 2 and moves the thickness
				// tab's slider to match.
				if (borderRatio == 0) {
					borderRatio = 2;
					if (borderThicknessFragment != null) {
						borderThicknessFragment.updateProgress(2);
					}
				}
				break;
			default:
				return;
		}
		applyCropFrame(numX, numY, isRound);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The flag is a stored preference that outlives this screen, so it is cleared first; a
		// value left over from earlier would block every save.
		PreferenceUtil.put("isProcess", false);

		onSaveResult("007_.2.0.0_ad7");

		setBarForWhite();
		// initViews must run before loadImage, because it assigns gestureCropImageView, which
		// loadImage uses.
		initViews();
		loadImage();
		setupClicks();
	}

	/**
	 * 保存图片；原图保存后在子线程中逐张保存切割图
	 *
	 * @param saveBitmap 需要存入硬盘的图
	 * @param isPiece    是否是切割后的图
	 */
	public final synchronized void saveCropped(Bitmap saveBitmap, boolean isPiece) {
		File dir;
		if (!isPiece) {
			dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
		} else {
			dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏/Crop");
		}
		// mkdir makes one level only, so the Crop subfolder relies on its parent, which loadImage
		// creates.
		if (!dir.exists()) dir.mkdir();
		File saveFile;
		String fileName = "";
		if (!isPiece) {//保存原图
			batchId = UUID.randomUUID().toString();
			fileName = batchId + "_2.png";
			outputName = fileName;
			savedFileNames = new ArrayList<>();
		} else {//保存切割图
			// If no list exists, the name stays empty, the file resolves to the folder itself, and
			// opening the stream fails into the catch below.
			if (savedFileNames != null)
				fileName = batchId + "_2_size_" + savedFileNames.size() + ".png";
		}
		saveFile = new File(dir, fileName);
		try {
			FileOutputStream os = new FileOutputStream(saveFile);
			saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			if (isPiece) {
				// Records this piece and either writes the next one or finishes the batch.
				finishSaving(saveFile);
			} else {
				// Starts the piece chain off the caller's thread at index savedFileNames.size(),
				// which is 0 just after the reset above. Every following piece is then written on
				// this same thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (savedFileNames != null && pieces != null) {
							saveCropped(pieces.get(savedFileNames.size()).bitmap, true);
						}
					}
				}).start();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The batch is dropped: the user is told, and the next tap crops and saves anew.
			ToastUtils.showShort(getString(R.string.toast_save_fail));
			pieces = null;
			PreferenceUtil.put("isProcess", false);
		}
	}

	public void setupClicks() {
		setClickListeners(new int[]{R.id.back_icon, R.id.tv_save}, view -> {
			if (isRapidCall()) return;
			switch (view.getId()) {
				case R.id.back_icon:
					finish();
					break;
				case R.id.tv_save:
					// A save already in progress makes further taps do nothing until the flag is
					// cleared.
					if (PreferenceUtil.getBoolean("isProcess", false))
						return;
					PreferenceUtil.put("isProcess", true);
					saveImage();
					break;
			}
		});
	}

	/**
	 * Without extras, nothing is loaded and the screen stays open. A null input URI, or an error
	 * while setting the image, closes it.
	 */
	public final void loadImage() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) return;
		filePath = extras.getString("FILE_PATH");
		Uri inputUri = FileUtil.findImageUri(this, filePath);
		File dir = new File(Environment.getExternalStorageDirectory(), "滚动截屏");
		if (!dir.exists()) {
			dir.mkdir();
		}
		//裁剪结果的缓存文件，用UUID生成文件名
		String fileName = UUID.randomUUID().toString() + "_0.jpeg";
		cropFile = new File(dir, fileName);
		Uri outputUri = Uri.fromFile(cropFile);
		if (inputUri != null && outputUri != null) {
			try {
				gestureCropImageView.setImageUri(inputUri, outputUri);
			} catch (Exception e) {
				Log.e("zhenXiang", "setImageData: " + e.toString());
				finish();
			}
		} else finish();
	}

	public final void initViews() {
		initiateRootViews();
		fragments.add(gridStyleFragment);
		fragments.add(borderThicknessFragment);
		fragments.add(borderColorFragment);
		// A limit of 3 keeps all three tab fragments alive, so their state survives switching
		// tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
		tabLayout.setupWithViewPager(viewPager);
		// Titles are set after setupWithViewPager, because that call creates the tabs from the
		// adapter.
		for (int i = 0; i < tabTitles.length; i++)
			tabLayout.getTabAt(i).setText(tabTitles[i]);

		//默认参数
		numX = 3;
		numY = 3;
		isRound = true;
		borderRatio = 0;
		borderColor = Color.WHITE;
		applyCropFrame(numX, numY, isRound);
		registerActionReceiver(new String[]{"graphic_screenshot_cut_grid_style", "graphic_screenshot_cut_border_thickness", "graphic_screenshot_cut_border_color"});

	}

	/**
	 * uCrop's own frame and grid are hidden, since CropFrameView draws them. Rotation is off, and
	 * the crop starts at 1:1.
	 */
	public final void initiateRootViews() {
		gestureCropImageView = mUCropView.getCropImageView();
		overlayView = mUCropView.getOverlayView();
		overlayView.setShowCropFrame(false);
		overlayView.setShowCropGrid(false);
		gestureCropImageView.setTransformImageListener(transformListener);
		gestureCropImageView.setRotateEnabled(false);
		gestureCropImageView.setTargetAspectRatio(1);
		gestureCropImageView.setImageToWrapCropBounds();
	}

	/**
	 * 每保存完一张切割图后调用；全部保存完成后存库并跳转，否则继续保存下一张
	 */
	public final void finishSaving(File saveFile) {
		savedFileNames.add(saveFile.getName());

		if (savedFileNames != null && pieces != null && savedFileNames.size() == pieces.size()) {
			StringBuffer fileNamesBuffer = new StringBuffer();
			for (String subFileName : savedFileNames) {
				fileNamesBuffer.append(subFileName + ",");
			}
			String fileNames = "";
			// Drops the trailing comma; it is skipped when no names were collected.
			if (!TextUtils.isEmpty(fileNamesBuffer)) {
				fileNames = fileNamesBuffer.subSequence(0, fileNamesBuffer.length() - 1).toString();
			}

			//存库
			List<PhotoRealmBean> photoBeans = new ArrayList<>();
			PhotoRealmBean photoRealmBean = new PhotoRealmBean();
			photoRealmBean.setUrl(outputName);
			photoRealmBean.setUrls(fileNames);
			photoRealmBean.setTimeStamp(System.currentTimeMillis());
			photoRealmBean.setCreateType(2);
			photoBeans.add(photoRealmBean);
			PhotoRealmManager.getInstance().saveUrls(outputName, fileNames, 2);


			ActivityUtils.finishOtherActivities(MainActivity.class, true);

			PreferenceUtil.put("isProcess", false);
			startActivity(new Intent(this, PictureSaveCropActivity.class).putExtra("DATA", new Gson().toJson(photoBeans)));

		} else {
			if (savedFileNames != null && pieces != null) {
				saveCropped(pieces.get(savedFileNames.size()).bitmap, true);
			}
		}

	}

	/**
	 * Returns false at the first permission not granted.
	 */
	public final boolean hasPermissions() {
		for (String permission : permissions) {
			boolean isHasPermission = ContextCompat.checkSelfPermission(ImageSplitterActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
			if (!isHasPermission) return false;
		}
		return true;
	}

	/**
	 * Shows the permission dialog when a permission is missing, otherwise crops and saves
	 * asynchronously through the callbacks below.
	 */
	public final void saveImage() {
		if (!hasPermissions()) {
			// Nothing is saved on this path, so the processing flag is cleared for the next tap.
			PreferenceUtil.put("isProcess", false);
			// Agreeing asks the system for both permissions with request code 100; the flag is
			// already cleared, so the user taps save again afterwards.
			RewardDialogs.showStoragePermissionDialog(ImageSplitterActivity.this, 4, new PrivacyCallback() {
				@Override
				public void onAgree() {
					ActivityCompat.requestPermissions(ImageSplitterActivity.this, permissions, 100);
				}

				@Override
				public void onDisagree() {

				}
			});
		} else {
			ToastUtils.showLong(getString(R.string.save_tip));
			if (pieces != null && pieces.size() > 0) {
				PreferenceUtil.put("isProcess", false);
				return;
			}

			gestureCropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {
				@Override
				public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
					try {
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
						// Note the order of arguments: columns (numY) come before rows (numX)
						// here, while spliceGrid below takes numX first.
						pieces = PuzzleBitmapUtil.getInstance().splitPieces(bitmap, numY, numX, isRound);
						if (pieces != null && pieces.size() != 0) {
							for (ImagePieceBean p : pieces) {
								// Each border is sized from the whole image's width, not the
								// piece's, so every piece gets the same thickness.
								p.bitmap = PuzzleBitmapUtil.getInstance().addBorder(p.bitmap, bitmap.getWidth(), borderRatio, isRound, borderColor);
							}
						}
						ImageSplitterActivity.this.bitmap = PuzzleBitmapUtil.getInstance().spliceGrid(pieces, bitmap.getWidth(), bitmap.getHeight(), numX, numY);
						saveCropped(ImageSplitterActivity.this.bitmap, false);
						//每次使用切图成功都-1
						PreferenceUtil.put("times_cut_two", PreferenceUtil.getInt("times_cut_two", 2) - 1);

					} catch (IOException e) {
						PreferenceUtil.put("isProcess", false);
						ToastUtils.showShort(getString(R.string.toast_get_image_failure));
						e.printStackTrace();
					}
				}

				@Override
				public void onCropFailure(@NonNull Throwable t) {
					ToastUtils.showShort(getString(R.string.toast_get_image_failure));
					PreferenceUtil.put("isProcess", false);
				}
			});

		}
	}

	/**
	 * Deletes the temporary crop file and frees the spliced bitmap's memory.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cropFile != null) FileUtil.deleteFile(cropFile);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Returns only when both arrays are empty. After that, only request code 3 is acted on, by
		// dismissing permissionRequest if it is showing.
		if (permissions.length <= 0 && grantResults.length <= 0)
			return;
		switch (requestCode) {
			case 3:
				if (permissionRequest != null && permissionRequest.isShow()) {
					permissionRequest.dismiss();
				}
				break;
		}
	}

}
