/*
 * Opens the local SQLite file tabelagrupos.db at schema version 3 and creates its single favoritos
 * table. A new database runs the create statement and then the same upgrade check that an existing
 * one gets, so both routes share one upgrade path.
 */
package app.com.asn.zapreligiao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    // if you update database version here you need to add update paths in onUpgrade() method.
    private static final int database_versao = 3;

    private static final String database_nome = "tabelagrupos.db";

    /**
     * Every column except the autoincrement id is NOT NULL, so each insert must supply all of
     * them; SQLite does not enforce the varchar(2) lengths, so longer text is stored in full.
     */
    private static final String usuarios = " CREATE TABLE IF NOT EXISTS favoritos (id_usuario INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "nome_grupo varchar(2) NOT NULL, "
            + "cat_grupo varchar(2) NOT NULL, "
            + "categoria_grupo varchar(2) NOT NULL, "
            + "url_foto varchar(2) NOT NULL, "
            + "idbanco_grupo INTEGER NOT NULL, "
            + "tipoapp INTEGER NOT NULL, "
            + "temlink INTEGER NOT NULL, "
            + "cliquesapp INTEGER NOT NULL, "
            + "data varchar(2) NOT NULL, "
            + "linkchat varchar(2) NOT NULL, "
            + "description varchar(2) NOT NULL, "
            + "pause INTEGER NOT NULL, "
            + "privacidade INTEGER NOT NULL, "
            + "likex INTEGER NOT NULL, "
            + "linkchat2 INTEGER NOT NULL, "
            + "temadmin INTEGER NOT NULL, "
            + "adminnome varchar(2) NOT NULL, "
            + "adminemail varchar(2) NOT NULL, "
            + "adminnumero varchar(2) NOT NULL, "
            + "cliquesapp2 INTEGER NOT NULL,"
            + "dblock INTEGER NOT NULL)";

    public DbHelper(Context context) {
        super(context, database_nome, null, database_versao);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(usuarios);

        // Passing 1 treats a new database as a version 1 database, so any upgrade steps added to
        // onUpgrade also run at creation.
        onUpgrade(db, 1, database_versao);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns early when there is no newer version to reach, e.g. onUpgrade(db, 3, 3).
        if (oldVersion >= newVersion) {
            return;
        }

        // A database from version 1 or 2 is kept as it is: neither needs a schema change. Any
        // other starting point makes the upgrade throw.
        if (oldVersion != 1 && oldVersion != 2) {
            throw new IllegalStateException(
                    "Não foi possível atualizar banco de dados interno: " + oldVersion + " -> "
                            + newVersion);
        }
    }
}
