/*
 * Holds the single Room database named DankeDB for the whole process, created on the first
 * getInstance call.
 */
package tj.avera.danke.room;

import android.arch.persistence.room.Room;
import android.content.Context;

public class DatabaseClient {

    private static DatabaseClient mInstance;

    private Context mCtx;
    private AppDatabase appDatabase;

    private DatabaseClient(Context mCtx) {
        this.mCtx = mCtx;
        // some repository methods (delete(int id) -> getByID) query on the calling thread
        appDatabase = Room.databaseBuilder(mCtx, AppDatabase.class, "DankeDB")
                .allowMainThreadQueries()
                .build();
    }

    public static synchronized DatabaseClient getInstance(Context mCtx) {
        if (mInstance == null) {
            // Stores the application context rather than the passed one, so an Activity is not
            // kept alive; synchronized keeps two threads from building two databases.
            mInstance = new DatabaseClient(mCtx.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }
}
