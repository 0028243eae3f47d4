/*
 * Shows the logged-in user's avatar, nickname and mobile and lets the avatar be replaced.
 * onRequest fills the views from UserManager's user data. Tapping the avatar row opens a
 * camera-or-gallery chooser, and its result comes back to onActivityResult by request code. There
 * the picked bitmap is cropped and scaled by cropSquare, written as a PNG to the app-private file,
 * and shown at once.
 */
package com.eldevan.picc.module.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.health.UserManager;

import com.eldevan.picc.Config.AppConfig;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.utility.BitmapUtil;
import com.eldevan.picc.utility.ImageLoadHelper;
import com.eldevan.picc.utility.StringUtil;
import com.eldevan.picc.utility.ToastUtil;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 个人中心: the logged-in user's avatar, nickname and mobile. The avatar can be replaced from the
 * camera or the gallery; it is kept in the app's files as AppConfig.AVATAR_IMAGE_NAME, where the
 * "me" tab reads it.
 */
@InjectView(R.layout.main_personal)
public class MainPersonal extends BaseControl {
	/**
	 * These request codes tell the two chooser results apart in onActivityResult.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	/** Side of the square avatar that is kept. */
	private static final int AVATAR_SIZE = 200;

	@InjectView(R.id.ll_personal_avatar)
	private LinearLayout ll_personal_avatar;
	@InjectView(R.id.iv_personal_avatar)
	private ImageView iv_personal_avatar;
	@InjectView(R.id.tv_personal_nickname)
	private TextView tv_personal_nickname;
	@InjectView(R.id.tv_personal_mobile)
	private TextView tv_personal_mobile;

	@Override
	protected void onInitEvent() {
	}

	@Override
	protected void onInitUI() {
		ll_personal_avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseAvatar();
			}
		});
	}

	@Override
	protected void onRequest() {
		S_UserData user = UserManager.getInstance().getUserData();
		// With no logged-in user, the views keep their layout defaults.
		if (user == null) {
			return;
		}
		showAvatar(user);
		// A blank nickname shows 未设置 instead of an empty line.
		tv_personal_nickname.setText(StringUtil.isBlank(user.nickname) ? "未设置" : user.nickname);
		tv_personal_mobile.setText(user.mobile);
	}

	/** Same order as the "me" tab: the server's image, else the saved one, else the default. */
	private void showAvatar(S_UserData user) {
		if (!StringUtil.isBlank(user.imageUrl)) {
			ImageLoadHelper.getInstance().displayImage(AppConfig.USER_IMAGES_URL + user.imageUrl, iv_personal_avatar);
		} else {
			BitmapUtil.loadImageInto(iv_personal_avatar, AppConfig.AVATAR_IMAGE_NAME, this,
					getResources().getDrawable(R.drawable.img36));
		}
	}

	private void chooseAvatar() {
		new AlertDialog.Builder(this).setTitle("更换头像")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// which is the index of the picked item: 0 is 拍照, 1 is 从相册选择.
						if (which == 0) {
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, CAMERA_REQUEST_CODE);
						} else {
							intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							startActivityForResult(intent, IMAGE_REQUEST_CODE);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result changes nothing and shows no toast.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap picked = null;
		try {
			// With no output file given, the camera app hands back only a small bitmap in the
			// "data" extra.
			if (requestCode == CAMERA_REQUEST_CODE && data.getExtras() != null) {
				picked = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == IMAGE_REQUEST_CODE && data.getData() != null) {
				// A gallery pick is a content URI; it is read through the resolver and decoded
				// whole.
				InputStream in = getContentResolver().openInputStream(data.getData());
				picked = BitmapFactory.decodeStream(in);
				in.close();
			}
			// This covers a request code that matched neither branch, a missing extra or URI, and
			// a stream that decodeStream could not decode.
			if (picked == null) {
				ToastUtil.showToastText("头像读取失败");
				return;
			}
			Bitmap avatar = cropSquare(picked);
			// MODE_PRIVATE replaces the earlier file, so the last avatar saved is the one the
			// loader finds.
			FileOutputStream out = openFileOutput(AppConfig.AVATAR_IMAGE_NAME, MODE_PRIVATE);
			avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			iv_personal_avatar.setImageBitmap(avatar);
			ToastUtil.showToastText("头像已更换");
		} catch (Exception e) {
			ToastUtil.showToastText("头像保存失败");
		}
	}

	/** The centred square of the picture, scaled to AVATAR_SIZE. */
	static Bitmap cropSquare(Bitmap source) {
		// Example: a 640x480 picture gives side 480, left offset (640-480)/2 = 80 and top offset
		// 0. That 480x480 square is then scaled to 200x200 with filtering.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
				(source.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
	}
}
