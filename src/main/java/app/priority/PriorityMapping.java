package app.priority;

import android.util.SparseArray;

import java.util.HashMap;

import q4.d_2;

// Two-way mapping between priority values and their integer codes.
public abstract class PriorityMapping {

    public static final SparseArray<d_2> valueToPriority = new SparseArray<>();
    public static final HashMap<d_2, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(d_2.DEFAULT, 0);
        priorityToValue.put(d_2.VERY_LOW, 1);
        priorityToValue.put(d_2.HIGHEST, 2);

        for (d_2 p : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(p), p);
        }
    }

    public static int toValue(d_2 priority) {
        Integer v = priorityToValue.get(priority);
        if (v == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return v;
    }

    public static d_2 fromValue(int value) {
        d_2 p = valueToPriority.get(value);
        if (p == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return p;
    }
}
