/*
 * Orders departments by ascending distance, using the compareTo of the values their getDistance
 * calls return.
 */
package tj.avera.danke.others;

import java.util.Comparator;

import tj.avera.danke.retrofit.models.Department;

@SuppressWarnings("ALL")
public class SortByDistance implements Comparator<Department> {
    @Override
    public int compare(Department o1, Department o2) {
        return o1.getDistance().compareTo(o2.getDistance());
    }
}
