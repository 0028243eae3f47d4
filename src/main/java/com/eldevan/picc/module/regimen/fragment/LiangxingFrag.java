/*
 * Binds the 两性 section, type 3, to its event codes and its HealthInfoRepo fields;
 * RegimenSectionFrag does all loading and display.
 */
package com.eldevan.picc.module.regimen.fragment;

import com.eldevan.picc.R;
import com.eldevan.picc.Reflect.InjectEvent;
import com.eldevan.picc.Reflect.InjectView;
import com.eldevan.picc.event.BaseEvent;
import com.eldevan.picc.event.EventCode;
import com.eldevan.picc.event.IndexedEvent;

import java.util.List;

/**
 * 两性 section (type 3) of the health-information column.
 */
@InjectView(R.layout.regimen_section_frag)
public class LiangxingFrag extends RegimenSectionFrag {

	public LiangxingFrag() {
		// Arguments are type 3, the event that loads ads and page 1, and then the page-only event,
		// in the order the base constructor takes them.
		super(3, EventCode.SectionLiangxing, EventCode.LIANGXING_Section);
	}

	@InjectEvent(EventCode.LIANGXING_SectionUI)
	public void sectionUI(IndexedEvent event) {
		onSectionUI(event);
	}

	@InjectEvent(EventCode.IndexLiangxing)
	public void indexUI(BaseEvent event) {
		// The dot to mark is the repo's sectionCPage.
		onIndex(repo().sectionCPage);
	}

	@Override
	List getAds() {
		return repo().getLiangxingAds();
	}

	@Override
	List getSections() {
		return repo().getLiangxingSections();
	}

	@Override
	int getPage() {
		return repo().liangxingPage;
	}

	@Override
	void setPage(int page) {
		repo().liangxingPage = page;
	}

	@Override
	boolean hasMore() {
		// false makes the base class stop paging on pull-up and show its no-data label.
		return repo().liangxingMore;
	}

	@Override
	boolean isLoaded() {
		// True means the section still has to be loaded; the base clears it before it requests.
		return repo().liangxingLoaded;
	}

	@Override
	void setLoaded(boolean loaded) {
		repo().liangxingLoaded = loaded;
	}
}
