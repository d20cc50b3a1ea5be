package records;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored member: name, date (dd-MM-yyyy), occasion and the month/day it falls on.
 */
@Entity
public class UserRecord {
    /**
     * Zero before insert; Room fills in a generated id.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String name;
    public String date;
    public String occasion;
    public int month;
    public int day;
}
