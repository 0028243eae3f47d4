/*
 * Lazily loads the work-category list from the work.json asset into an array and answers lookups
 * over it: by id, by parent id for child lists, and by WorkCode for a parent's name. Every method
 * that reads the stored array calls ensureLoaded first, except getAllNames. ensureLoaded loads
 * only while the array is null, and a failed load leaves it null, so the next lookup tries the
 * asset again. Most lookups scan the whole array, while getCachedById uses a map filled during the
 * load.
 */
package app.health;

import com.eldevan.picc.VO.WorkCodeData;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.utility.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkCodeRepository
{
	private static WorkCodeRepository instance = null;
	private JSONObject rawJson;
	private List rootItems;
	private JSONArray rawArray;
	private WorkCodeData[] items;
	private boolean loaded = false;
	/**
	 * Maps Id to item, filled in file order, so for a duplicate id the last item is kept.
	 */
	private Map itemsById = new TreeMap();

	private WorkCodeRepository()
	{
	}

	public static WorkCodeRepository getInstance()
	{
		if (instance == null)
			instance = new WorkCodeRepository();
		return instance;
	}

	/**
	 * Returns the index of the last element whose Id matches, or 0 when none does or the array is
	 * null or empty. A result of 0 can therefore also be a real match at the first element. For
	 * example, ids [5, 7, 5] searched for 5 give 2.
	 */
	public int indexOfId(int paramInt, WorkCodeData[] paramArrayOfWorkCodeData)
	{
		int i = 0;
		if ((paramArrayOfWorkCodeData != null) && (paramArrayOfWorkCodeData.length >= 1))
		{
			for (int j = 0; j < paramArrayOfWorkCodeData.length; j++)
				if (paramArrayOfWorkCodeData[j].Id == paramInt)
					i = j;
		}
		return i;
	}

	/**
	 * Copies getChildren into an array. Each getChildren call in the size checks and the loop
	 * rescans the whole array.
	 */
	public WorkCodeData[] getChildrenArray(int paramInt)
	{
		ensureLoaded();
		WorkCodeData[] arrayOfWorkCodeData;
		if (getChildren(paramInt).size() < 1)
		{
			arrayOfWorkCodeData = new WorkCodeData[0];
		}
		else
		{
			arrayOfWorkCodeData = new WorkCodeData[getChildren(paramInt).size()];
			for (int i = 0; i < getChildren(paramInt).size(); i++)
				arrayOfWorkCodeData[i] = ((WorkCodeData)getChildren(paramInt).get(i));
		}
		return arrayOfWorkCodeData;
	}

	/**
	 * Both arrays must be non-null. For example, lengths 2 and 3 give a length-5 array with the
	 * second array starting at index 2.
	 */
	public WorkCodeData[] concatArrays(WorkCodeData[] paramArrayOfWorkCodeData1, WorkCodeData[] paramArrayOfWorkCodeData2)
	{
		int i = paramArrayOfWorkCodeData1.length + paramArrayOfWorkCodeData2.length;
		WorkCodeData[] arrayOfWorkCodeData = new WorkCodeData[i];
		System.arraycopy(paramArrayOfWorkCodeData1, 0, arrayOfWorkCodeData, 0, paramArrayOfWorkCodeData1.length);
		System.arraycopy(paramArrayOfWorkCodeData2, 0, arrayOfWorkCodeData, paramArrayOfWorkCodeData1.length, paramArrayOfWorkCodeData2.length);
		return arrayOfWorkCodeData;
	}

	/**
	 * Returns the items whose ParentId equals the argument, in file order. An argument of 0 gives
	 * the root items. The result is an empty list, never null, when none match.
	 */
	public List getChildren(int paramInt)
	{
		ensureLoaded();
		ArrayList localArrayList = new ArrayList();
		if ((this.items != null) && (this.items.length > 0))
		{
			WorkCodeData[] arrayOfWorkCodeData = this.items;
			int i = arrayOfWorkCodeData.length;
			for (int j = 0; j < i; j++)
			{
				WorkCodeData localWorkCodeData = arrayOfWorkCodeData[j];
				if (localWorkCodeData.ParentId == paramInt)
					localArrayList.add(localWorkCodeData);
			}
		}
		return localArrayList;
	}

	public void loadFromAssets()
	{
		try
		{
			InputStream localInputStream = ContextUtil.getInstance().getAssets().open("work.json");
			this.rootItems = new ArrayList();
			// Reads repeat until end of stream, and every byte read is collected and decoded.
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			byte[] arrayOfByte = new byte[4096];
			int i;
			while ((i = localInputStream.read(arrayOfByte)) != -1)
			{
				localByteArrayOutputStream.write(arrayOfByte, 0, i);
			}
			// The whole asset is decoded as UTF-8 only after every byte has been read, so
			// multi-byte characters are never split across buffers.
			String str = new String(localByteArrayOutputStream.toByteArray(), "UTF-8");
			localInputStream.close();
			this.items = ((WorkCodeData[])JsonBeanMapper.parseArray(str, WorkCodeData.class));
			// When mapping yields null, items stays null, so each later ensureLoaded tries the
			// load again and shows the toast again.
			if (this.items == null)
			{
				ToastUtil.showToastText("职业类别读取失败！");
				this.loaded = false;
			}
			else
			{
				for (int k = 0; k < this.items.length; k++)
				{
					// Items with ParentId 0 are the roots that getChildren(0) also returns.
					if (this.items[k].ParentId == 0)
						this.rootItems.add(this.items[k]);
					this.itemsById.put(Integer.valueOf(this.items[k].Id), this.items[k]);
				}
				this.loaded = true;
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			this.loaded = false;
		}
	}

	/**
	 * The last match wins. The result is an empty string when no item has the id.
	 */
	public String getNameById(int paramInt)
	{
		ensureLoaded();
		String str = "";
		if ((this.items != null) && (this.items.length > 0))
		{
			WorkCodeData[] arrayOfWorkCodeData = this.items;
			int i = arrayOfWorkCodeData.length;
			for (int j = 0; j < i; j++)
			{
				WorkCodeData localWorkCodeData = arrayOfWorkCodeData[j];
				if (localWorkCodeData.Id == paramInt)
					str = localWorkCodeData.Name;
			}
		}
		return str;
	}

	/**
	 * Keys on items rather than the loaded flag, so any load that leaves items null is repeated on
	 * the next call.
	 */
	public void ensureLoaded()
	{
		if (this.items == null)
			loadFromAssets();
	}

	// Returns the last item with the given id, or an empty item if none matches.
	public WorkCodeData getById(int paramInt)
	{
		ensureLoaded();
		WorkCodeData localWorkCodeData = new WorkCodeData();
		if ((this.items != null) && (this.items.length > 0))
		{
			WorkCodeData[] arrayOfWorkCodeData = this.items;
			int i = arrayOfWorkCodeData.length;
			for (int j = 0; j < i; j++)
			{
				WorkCodeData localWorkCodeData2 = arrayOfWorkCodeData[j];
				if (localWorkCodeData2.Id == paramInt)
					localWorkCodeData = localWorkCodeData2;
			}
		}
		return localWorkCodeData;
	}

	/**
	 * Does not load. Before the first load it returns an empty string; after it, all names joined
	 * with no separator.
	 */
	public String getAllNames()
	{
		String str = "";
		if ((this.items != null) && (this.items.length > 0))
		{
			for (int i = 0; i < this.items.length; i++)
				str = str + this.items[i].Name;
		}
		return str;
	}

	/**
	 * Matches on WorkCode, not Id, and returns the name of the last match's parent through
	 * getNameById. The result is empty when no WorkCode matches.
	 */
	public String getParentName(int paramInt)
	{
		ensureLoaded();
		String str = "";
		if ((this.items != null) && (this.items.length > 0))
		{
			str = "";
			for (int i = 0; i < this.items.length; i++)
				if (this.items[i].WorkCode == paramInt)
					str = getNameById(this.items[i].ParentId);
		}
		return str;
	}

	/**
	 * Returns every item with that id, in file order, which is a one-item list when ids are
	 * unique.
	 */
	public List getMatchingById(int paramInt)
	{
		ensureLoaded();
		ArrayList localArrayList = new ArrayList();
		if ((this.items != null) && (this.items.length > 0))
		{
			WorkCodeData[] arrayOfWorkCodeData = this.items;
			int i = arrayOfWorkCodeData.length;
			for (int j = 0; j < i; j++)
			{
				WorkCodeData localWorkCodeData = arrayOfWorkCodeData[j];
				if (localWorkCodeData.Id == paramInt)
					localArrayList.add(localWorkCodeData);
			}
		}
		return localArrayList;
	}

	/**
	 * Uses a map lookup instead of a scan. It returns null for an absent id, unlike getById, which
	 * returns a new empty item.
	 */
	public WorkCodeData getCachedById(int paramInt)
	{
		ensureLoaded();
		return (WorkCodeData)this.itemsById.get(Integer.valueOf(paramInt));
	}
}
