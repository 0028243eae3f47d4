/*
 * Keeps per-type search histories in a local database through one shared instance. hasMethod
 * chooses the type, getHistories reads that type's rows sorted by descending Id, and
 * hasMethodBoxed records a search string under the same type. New ids are the last queryAll row's
 * id plus one, so a newly recorded or repeated search gets the highest id and is listed first.
 */
package app.health;

import com.eldevan.picc.VO.S_SearchHistory;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchHistoryManager extends HealthEventBridge
{
  private static SearchHistoryManager instance = null;
  private String historyType;
  private List histories = new ArrayList();
  public DatabaseHelper database = new DatabaseHelper(ContextUtil.getInstance().getContext());
  private int nextId = 0;
  private int minId = 0;

  private SearchHistoryManager()
  {
  }

  public static SearchHistoryManager getInstance()
  {
    if (instance == null)
      instance = new SearchHistoryManager();
    return instance;
  }

  public void hasMethod(String paramString)
  {
    this.historyType = paramString;
  }

  public List getHistories()
  {
    // Re-queries on every call, so the result reflects inserts and deletes made since the last
    // call.
    this.histories = this.database.queryByString(S_SearchHistory.class, this.historyType, "type");
    Collections.sort(this.histories, new SearchHistoryComparator(this));
    return this.histories;
  }

  public void hasMethodBoxed(String paramString)
  {
    S_SearchHistory localS_SearchHistory1 = new S_SearchHistory();
    localS_SearchHistory1.history = paramString;
    localS_SearchHistory1.type = this.historyType;
    // localList1 holds this type's rows and localList2 every row in the table; new ids come from
    // the last element of localList2.
    List localList1 = this.database.queryByString(S_SearchHistory.class, this.historyType, "type");
    List localList2 = this.database.queryAll(S_SearchHistory.class);
    if (localList1.size() == 0)
    {
      // With no rows of this type, nextId is used only when the whole table is empty; otherwise
      // the id is the last row's id plus one, so a last id of 7 gives 8.
      localS_SearchHistory1.Id = this.nextId;
      if (localList2.size() != 0)
        localS_SearchHistory1.Id = (1 + ((S_SearchHistory)localList2.get(-1 + localList2.size())).Id);
      this.database.insertObject(localS_SearchHistory1, S_SearchHistory.class);
      this.nextId = (1 + this.nextId);
    }
    else
    {
      this.minId = ((S_SearchHistory)localList1.get(0)).Id;
      int i = 0;
      int k = -1;
      // Flags a stored entry whose text equals the new string and remembers its index in k.
      for (int j = 0; j < localList1.size(); j++)
      {
        if (this.nextId < ((S_SearchHistory)localList1.get(j)).Id)
          this.nextId = ((S_SearchHistory)localList1.get(j)).Id;
        if (((S_SearchHistory)localList1.get(j)).history.equals(paramString))
        {
          i = 1;
          k = j;
        }
        if (this.minId > ((S_SearchHistory)localList1.get(j)).Id)
          this.minId = ((S_SearchHistory)localList1.get(j)).Id;
      }
      if (i == 0)
      {
        // with ten entries stored, the first one is dropped before adding
        if (localList1.size() == 10)
          this.database.deleteByColumn(((S_SearchHistory)localList1.get(0)).Id, "Id", S_SearchHistory.class);
        localS_SearchHistory1.Id = (1 + ((S_SearchHistory)localList2.get(-1 + localList2.size())).Id);
        this.database.insertObject(localS_SearchHistory1, S_SearchHistory.class);
      }
      else
      {
        // an existing entry is stored again under a new, highest id
        this.database.deleteByColumn(((S_SearchHistory)localList1.get(k)).Id, "Id", S_SearchHistory.class);
        // localList2 was read before the delete, so the new id is still based on the table's last
        // row, even when that row was the one just deleted.
        S_SearchHistory localS_SearchHistory2 = (S_SearchHistory)localList2.get(-1 + localList2.size());
        localS_SearchHistory1.Id = (1 + localS_SearchHistory2.Id);
        this.database.insertObject(localS_SearchHistory1, S_SearchHistory.class);
      }
    }
  }
}
