package com.eldevan.picc.module.HealthManeger;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.health.HealthController;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.i_2;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.d_2;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;

/**
 * Shows a single marker at the location held by HealthController.
 */
@InjectView(R.layout.marker_activity)
public class MarkerActivity extends BaseControl implements
		com.amap.api.maps2d.a_2.b_2, com.amap.api.maps2d.a_2.e_2, com.amap.api.maps2d.a_2.g_2,
		com.amap.api.maps2d.a_2.k_2 {

	/**
	 * This is read once, when the activity object is constructed. Later changes in the controller
	 * are not picked up.
	 */
	private LatLng latLng = HealthController.getInstance().getLatLng();

	com.amap.api.maps2d.model.d_2 marker2;
	@InjectView(R.id.map)
	private MapView mapView;
	private com.amap.api.maps2d.a_2 aMap;
	private i_2 uiSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mapView != null) {
			mapView.a(savedInstanceState);
		}
		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// The null guard means map setup and marker creation run only once.
		if (aMap == null) {
			if (mapView != null) {
				aMap = mapView.getMap();
				aMap.a(com.amap.api.maps2d.d_2
						.a(17f), null);
				uiSettings = aMap.k();
				uiSettings.a(0);
				uiSettings.b(true);
				uiSettings.a(true);
			}
			setUpMap();
		}

		// This is registered after setUpMap, so marker2 is already assigned when a click arrives.
		aMap.a(new com.amap.api.maps2d.a_2.f_2() {
			// 当地图被点击时调用此函数
			@Override
			public void onMapClick(LatLng latLng) {
				marker2.m();
			}
		});

	}

	/**
	 * 在地图上添加marker
	 */

	private void addMarkersToMap() {
		com.amap.api.maps2d.model.MarkerOptions options = new com.amap.api.maps2d.model.MarkerOptions()
				.a(0.5f, 0.5f).a(latLng).a(com.amap.api.maps2d.model.a_2
						.a(BitmapFactory.decodeResource(getResources(), R.drawable.img540))).a(true)
				.a(50);
		marker2 = aMap.a(options);
		marker2.l();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The casts pick the overload for each listener type. This class implements all four, so
		// an uncast call would be ambiguous.
		aMap.a((com.amap.api.maps2d.a_2.g_2) this);
		aMap.a((com.amap.api.maps2d.a_2.k_2) this);
		aMap.a((com.amap.api.maps2d.a_2.e_2) this);
		aMap.a((com.amap.api.maps2d.a_2.b_2) this);
		addMarkersToMap();// 往地图上添加Marker
	}

	@Override
	public boolean onMarkerClick(com.amap.api.maps2d.model.d_2 marker) {
		marker.m();
		return false;
	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
		// 设置所有maker显示在地图可视区域中
		if (aMap != null) {
			// The bounds are built from the single marker point only.
			LatLngBounds bounds = new LatLngBounds.a_2()
					.a(latLng).a();
			aMap.a(
					com.amap.api.maps2d.d_2.a(bounds,
							150));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each map view lifecycle call comes after the activity's own super call and is skipped
		// when mapView was not injected.
		if (mapView != null) {
			mapView.a();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.b();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.b(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.c();
		}
	}

	@Override
	public View getInfoContents(com.amap.api.maps2d.model.d_2 marker) {
		// A new view is inflated on every call; nothing is cached.
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(com.amap.api.maps2d.model.d_2 marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);

		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(com.amap.api.maps2d.model.d_2 marker, View view) {
		String title = marker.i();
		TextView titleUi = ((TextView) view.findViewById(R.id.title_name));
		// A null title gives empty text and no click listener. A null snippet below gives empty
		// text as well.
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
					titleText.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);
			titleUi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This acts on marker2, not on the marker passed to render.
					marker2.m();
					
				}
			});
		} else {
			titleUi.setText("");
		}
		String snippet = marker.j();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			SpannableString snippetText = new SpannableString(snippet);
			snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
					snippetText.length(), 0);
			snippetUi.setTextSize(20);
			snippetUi.setText(snippetText);
		} else {
			snippetUi.setText("");
		}
	}

	@Override
	public void onInfoWindowClick(com.amap.api.maps2d.model.d_2 marker) {
		marker.m();

	}

	@Override
	protected void onRequest() {

	}

	@Override
	protected void onInitEvent() {

	}

	@Override
	protected void onInitUI() {

	}
}
