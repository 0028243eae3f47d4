/*
 * Orders search-history entries newest first by Id, for the sort in
 * SearchHistoryManager.getHistories.
 */
package app.health;

import com.eldevan.picc.VO.S_SearchHistory;

import java.util.Comparator;

class SearchHistoryComparator
  implements Comparator
{
  final SearchHistoryManager manager;

  SearchHistoryComparator(SearchHistoryManager paramSearchHistoryManager)
  {
    this.manager = paramSearchHistoryManager;
  }

  // higher Id sorts first
  public int compareHistory(S_SearchHistory paramS_SearchHistory1, S_SearchHistory paramS_SearchHistory2)
  {
    // Never returns 0: equal ids give 1 whichever way round they are passed.
    return paramS_SearchHistory1.Id > paramS_SearchHistory2.Id ? -1 : 1;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareHistory((S_SearchHistory)paramObject1, (S_SearchHistory)paramObject2);
  }
}
