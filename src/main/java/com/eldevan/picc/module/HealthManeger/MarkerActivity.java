/*
 * Shows one draggable marker on an AMap 2D map at the location HealthController holds, with a
 * custom green info window giving the institution's title and address. onCreate forwards the saved
 * state to the MapView and then runs init. init configures the map and, through setUpMap,
 * registers this activity as the load, marker-click and info-window-click listener and as the
 * info-window adapter before adding the marker. The other lifecycle methods forward to the
 * MapView. A map click, a marker click, an info-window click and a tap on the title all hide the
 * same info window.
 */
package com.eldevan.picc.module.HealthManeger;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.health.HealthController;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.eldevan.picc.Control.BaseControl;
import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.VO.S_InstitutionsMedicalInfo;

@InjectView(R.layout.marker_activity)
public class MarkerActivity extends BaseControl implements
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener {

	/**
	 * Read once when the activity is constructed; both the marker position and the camera bounds
	 * in onMapLoaded use this value.
	 */
	private LatLng latLng = HealthController.getInstance().getLatLng();

	/**
	 * The single marker added by addMarkersToMap; the map-click and title-click listeners hide its
	 * info window.
	 */
	Marker marker2;
	@InjectView(R.id.map)
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MapView has to receive onCreate before the map is used, so this call comes before init;
		// the null check skips the forwarding when injection did not set mapView.
		if (mapView != null) {
			mapView.onCreate(savedInstanceState);
		}
		init();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			if (mapView != null) {
				aMap = mapView.getMap();
				aMap.animateCamera(CameraUpdateFactory
						.zoomTo(17f), null);
				uiSettings = aMap.getUiSettings();
				uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
				uiSettings.setScaleControlsEnabled(true);
				uiSettings.setZoomControlsEnabled(true);
			}
			setUpMap();
		}

		// Registered after setUpMap has added the marker, so marker2 is already set when a map
		// click hides its window.
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			// 当地图被点击时调用此函数
			@Override
			public void onMapClick(LatLng latLng) {
				marker2.hideInfoWindow();
			}
		});

	}

	/**
	 * 在地图上添加marker
	 */

	private void addMarkersToMap() {
		MarkerOptions options = new MarkerOptions()
				.anchor(0.5f, 0.5f).position(latLng).icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img540))).draggable(true)
				.period(50);
		// The info window shows the institution that opened this map.
		S_InstitutionsMedicalInfo info = HealthController.getInstance().getInstitutionsInfo();
		// Without institution info the marker has no title or snippet, and render then clears both
		// text views.
		if (info != null) {
			options.title(info.title).snippet(info.address);
		}
		marker2 = aMap.addMarker(options);
		// Opens the info window as soon as the marker is added, so the institution is visible
		// without a tap.
		marker2.showInfoWindow();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		addMarkersToMap();// 往地图上添加Marker
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.hideInfoWindow();
		// Returning false lets AMap still run its default marker-click handling after the window
		// is hidden.
		return false;
	}

	/**
	 * 监听amap地图加载成功事件回调
	 */
	@Override
	public void onMapLoaded() {
		// 设置所有maker显示在地图可视区域中
		if (aMap != null) {
			// Bounds built from the single point, plus 150 px of padding, centre the camera on the
			// marker.
			LatLngBounds bounds = new LatLngBounds.Builder()
					.include(latLng).build();
			aMap.moveCamera(
					CameraUpdateFactory.newLatLngBounds(bounds,
							150));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle step is passed on to MapView, which AMap needs in order to manage the
		// map's rendering and resources.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);

		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		// Fills either inflated layout. The title is green at size 15, and tapping it hides
		// marker2's window; the snippet is green at size 20. A null field becomes empty text so
		// the layout shows nothing for it.
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title_name));
		if (title != null) {
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
					titleText.length(), 0);
			titleUi.setTextSize(15);
			titleUi.setText(titleText);
			titleUi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					marker2.hideInfoWindow();
					
				}
			});
		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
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
	public void onInfoWindowClick(Marker marker) {
		marker.hideInfoWindow();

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
