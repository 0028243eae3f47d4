/*
 * Orders department records by ascending CategoryId for the sort in DepartmentListCallback. The
 * untyped compare casts both arguments, so the sorted list must hold only S_DepartmentData or a
 * ClassCastException is thrown.
 */
package app.health;

import com.eldevan.picc.VO.S_DepartmentData;

import java.util.Comparator;

class  CategoryIdComparator implements Comparator
	{
final DepartmentListCallback owner;

		 /**
		  * Sorts by ascending CategoryId. Equal ids return 0.
		  */
		 public int compareCategoryId(S_DepartmentData paramS_DepartmentData1, S_DepartmentData paramS_DepartmentData2)
		 {
		 // Comparing with > and < rather than subtracting the ids avoids int overflow for ids of
		 // opposite sign and large size.
		 if ( paramS_DepartmentData1.CategoryId> paramS_DepartmentData2.CategoryId)
		 {
		 return 1;
		 }
		 if ( paramS_DepartmentData1.CategoryId< paramS_DepartmentData2.CategoryId)
		 {
		 return -1;
		 }
		return 0;
		 }

		 @Override
		 public int compare(Object paramObject1, Object paramObject2)
		 {
		 return compareCategoryId((S_DepartmentData)paramObject1, (S_DepartmentData)paramObject2);
		 }

		CategoryIdComparator(DepartmentListCallback departmentListCallback) {
		owner = departmentListCallback;
	}
     }
