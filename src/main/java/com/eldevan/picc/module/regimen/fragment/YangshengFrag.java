/*
 * Plugs the 养生 column into the shared section-list fragment. The constructor passes type 1 and two
 * event codes to the base class. The injected handlers forward UI and index events to the base
 * methods. Each override reads or writes one yangsheng field of repo(), so page, more and loaded
 * state are kept in the repo.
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
 * 养生 section (type 1) of the health-information column.
 */
@InjectView(R.layout.regimen_section_frag)
public class YangshengFrag extends RegimenSectionFrag {

	public YangshengFrag() {
		super(1, EventCode.SectionYangsheng, EventCode.YANGSHENG_Section);
	}

	@InjectEvent(EventCode.YANGSHENG_SectionUI)
	public void sectionUI(IndexedEvent event) {
		onSectionUI(event);
	}

	@InjectEvent(EventCode.IndexYangsheng)
	public void indexUI(BaseEvent event) {
		// The index position comes from sectionAPage, a repo field separate from the yangshengPage
		// used by getPage and setPage.
		onIndex(repo().sectionAPage);
	}

	@Override
	List getAds() {
		return repo().getYangshengAds();
	}

	@Override
	List getSections() {
		return repo().getYangshengSections();
	}

	@Override
	int getPage() {
		return repo().yangshengPage;
	}

	@Override
	void setPage(int page) {
		repo().yangshengPage = page;
	}

	@Override
	boolean hasMore() {
		return repo().yangshengMore;
	}

	@Override
	boolean isLoaded() {
		return repo().yangshengLoaded;
	}

	@Override
	void setLoaded(boolean loaded) {
		repo().yangshengLoaded = loaded;
	}
}
