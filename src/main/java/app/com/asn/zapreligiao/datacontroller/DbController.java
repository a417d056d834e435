/*
 * Stores and reads rows of the "favoritos" table through a DbHelper. It can insert or replace a
 * row, look one up by group id and category, list every row, update by id_usuario, and delete by
 * id_usuario or by group id. Each operation runs in the same order: openConn, one statement, then
 * closeConn, so no connection stays open between calls. The connection and helper are static, so
 * every DbController instance shares them. Results reach callers as status strings, a Boolean, or
 * a list of ItemLogin objects.
 */
package app.com.asn.zapreligiao.datacontroller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.com.asn.zapreligiao.database.DbHelper;
import app.com.asn.zapreligiao.datamodel.ItemLogin;

import java.util.ArrayList;

public class DbController {

    /**
     * Access-mode tags for openConn; only escrita selects a writable database, and any other value
     * gives a readable one.
     */
    private static final String leitura = "leitura",escrita = "escrita";
    /**
     * Shared handle that openConn reuses while it is still open and that closeConn releases at the
     * end of each operation.
     */
    private static SQLiteDatabase db;
    private static DbHelper dbHelper;
    /**
     * Assigns the static helper, so constructing another DbController swaps the helper that every
     * other instance uses too.
     */
    public DbController(Context context) {
        this.dbHelper = new DbHelper(context);
    }

    // Abrir Conexão
    private static SQLiteDatabase openConn(String tipoAcesso){
        // A new connection is opened only when none exists or the last one was closed; otherwise
        // the existing handle is returned, whatever tipoAcesso asks for.
        if (db == null || !db.isOpen()){

            // equals is called on tipoAcesso, so it must not be null.
            if (tipoAcesso.equals(escrita))
                db = dbHelper.getWritableDatabase();
            else
                db = dbHelper.getReadableDatabase();

        }

        return db;
    }

    // fechar conexão
    private static void closeConn(){
        // Both the helper and the last handle are closed, but the db reference is kept; openConn
        // then sees it as not open and reopens on the next call.
        if (dbHelper != null)
            dbHelper.close();

        if (db != null)
            db.close();
    }

    // Operações com o Banco de Dados

    /*
    * Inserir Registro
    * */
    public String insertRegistro(String nome_grupo, String cat_grupo, String categoria_grupo, long idbanco_grupo, String url_foto,
                                 int tipoapp, int temlink, int cliquesapp, String data, String linkchat, String description, int pause,
                                 int privacidade, int likex, String linkchat2, int cliquesapp2, int temadmin, String adminnome, String adminemail, String adminnumero, int dblock){
        openConn(escrita);

        // Keys must match the column names of the "favoritos" table; id_usuario is not put here,
        // so the insert leaves that column to the table.
        ContentValues values = new ContentValues();
        values.put("nome_grupo", nome_grupo);
        values.put("cat_grupo", cat_grupo);
        values.put("categoria_grupo", categoria_grupo);
        values.put("idbanco_grupo", idbanco_grupo);
        values.put("url_foto", url_foto);
        values.put("tipoapp", tipoapp);
        values.put("temlink", temlink);
        values.put("cliquesapp", cliquesapp);
        values.put("data", data);
        values.put("linkchat", linkchat);
        values.put("description", description);
        values.put("pause", pause);
        values.put("privacidade", privacidade);
        values.put("likex", likex);
        values.put("linkchat2", linkchat2);
        values.put("cliquesapp2", cliquesapp2);
        values.put("temadmin", temadmin);
        values.put("adminnome", adminnome);
        values.put("adminemail", adminemail);
        values.put("adminnumero", adminnumero);
        values.put("dblock", dblock);

        // With CONFLICT_REPLACE, a row that breaks a unique or primary key constraint of the table
        // is removed and the new one inserted; -1 is returned on failure.
        long resultadoGravacao = db.insertWithOnConflict("favoritos", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        closeConn();

        // Callers get a status text rather than the row id, so the new id_usuario is not available
        // from this method.
        if (resultadoGravacao == -1)
            return "Erro ao inserir registro";
        else
            return "Registro Inserido com sucesso";
    }

    /*
    * Busca registro específico
    * */
    public Boolean selectRegistro(String idGrupo, String tipoGrupo){
        // Becomes true if at least one row matches both the group id and the category; it stays
        // false when none match or the cursor is null.
        Boolean resultadoCursor = false;
        String sqlSelect =
                " select * from " + "favoritos" +
                        " where " + "idbanco_grupo" + " = ? " +
                        " and " + "cat_grupo" + " = ? ";

        openConn(leitura);

        // Values bind to the ? placeholders in order, idGrupo to idbanco_grupo and tipoGrupo to
        // cat_grupo; String.valueOf turns a null argument into the text "null".
        Cursor cursor = db.rawQuery(sqlSelect, new String[]{String.valueOf(idGrupo), String.valueOf(tipoGrupo)});

        if (cursor != null){
            // The loop walks every matching row only to set the flag, so a single match is enough
            // to return true.
            while (cursor.moveToNext()) {
                resultadoCursor = true;
            }

            cursor.close();
        }

        // Fechando conexoes
        closeConn();

        return resultadoCursor;
    }

    /*
    * Busca todos os registros
    * */
    public ArrayList<ItemLogin> selectAllRegistros(){
        // An empty list, not null, is returned when the table has no rows.
        ArrayList<ItemLogin> itens = new ArrayList<>();

        // The highest id_usuario comes first: ids 3, 7 and 5 come back as 7, 5, 3.
        String sqlSelect =
                " select * from " + "favoritos" +
                        " order by "  + "id_usuario" + " desc ";

        openConn(leitura);

        Cursor cursor = db.rawQuery(sqlSelect, null);

        if (cursor != null){
            while (cursor.moveToNext()) {
                ItemLogin itemBanco = new ItemLogin();
                // Each column is found by name, so the column order in the table does not matter
                // here.
                itemBanco.setId_usuario(
                        cursor.getInt(cursor.getColumnIndex("id_usuario"))
                );

                itemBanco.setNome_grupo(cursor.getString(cursor.getColumnIndex("nome_grupo")));
                itemBanco.setCat_grupo(cursor.getString(cursor.getColumnIndex("cat_grupo")));
                itemBanco.setUrl_foto(cursor.getString(cursor.getColumnIndex("url_foto")));
                itemBanco.setCategoria_grupo(cursor.getString(cursor.getColumnIndex("categoria_grupo")));
                // The primitive from getLong is autoboxed into the Long field of ItemLogin.
                itemBanco.setIdbanco_grupo(
                        cursor.getLong(cursor.getColumnIndex("idbanco_grupo"))
                );
                itemBanco.setTipoapp(
                        cursor.getInt(cursor.getColumnIndex("tipoapp"))
                );
                itemBanco.setTemlink(
                        cursor.getInt(cursor.getColumnIndex("temlink"))
                );
                itemBanco.setCliquesapp(
                        cursor.getInt(cursor.getColumnIndex("cliquesapp"))
                );
                itemBanco.setData(
                        cursor.getString(cursor.getColumnIndex("data"))
                );
                itemBanco.setLinkchat(
                        cursor.getString(cursor.getColumnIndex("linkchat"))
                );
                itemBanco.setDescription(
                        cursor.getString(cursor.getColumnIndex("description"))
                );
                itemBanco.setPause(
                        cursor.getInt(cursor.getColumnIndex("pause"))
                );
                itemBanco.setPrivacidade(
                        cursor.getInt(cursor.getColumnIndex("privacidade"))
                );
                itemBanco.setLikex(
                        cursor.getInt(cursor.getColumnIndex("likex"))
                );
                itemBanco.setLinkchat2(cursor.getString(cursor.getColumnIndex("linkchat2")));

                itemBanco.setCliquesapp2(
                        cursor.getInt(cursor.getColumnIndex("cliquesapp2"))
                );
                itemBanco.setTemadmin(
                        cursor.getInt(cursor.getColumnIndex("temadmin"))
                );

                itemBanco.setAdminnome(cursor.getString(cursor.getColumnIndex("adminnome")));
                itemBanco.setAdminemail(cursor.getString(cursor.getColumnIndex("adminemail")));
                itemBanco.setAdminnumero(cursor.getString(cursor.getColumnIndex("adminnumero")));

                itemBanco.setDblock(
                        cursor.getInt(cursor.getColumnIndex("dblock"))
                );

                itens.add(itemBanco);
            }

            cursor.close();
        }

        // Fechando conexoes
        closeConn();

        return itens;

    }

    /*
    * Atualizar Registro
    * */
    public String updateRegistro(int id_usuario, String nome_grupo, String cat_grupo, String categoria_grupo, long idbanco_grupo,
                                 String url_foto, int tipoapp, int temlink, int cliquesapp, String data, String linkchat,
                                 String description, int pause, int privacidade, int likex, String linkchat2, int cliquesapp2,
                                 int temadmin, String adminnome, String adminemail, String adminnumero, int dblock){
        // The id is an int joined straight into the clause: id_usuario 12 gives "id_usuario = 12",
        // so no selection arguments are needed.
        String where = "id_usuario" + " = " + id_usuario;

        openConn(escrita);

        // Every column except id_usuario is overwritten, so callers must pass the full current
        // values, not only the changed ones.
        ContentValues values = new ContentValues();
        values.put("nome_grupo", nome_grupo);
        values.put("cat_grupo", cat_grupo);
        values.put("categoria_grupo", categoria_grupo);
        values.put("idbanco_grupo", idbanco_grupo);
        values.put("url_foto", url_foto);
        values.put("tipoapp", tipoapp);
        values.put("temlink", temlink);
        values.put("cliquesapp", cliquesapp);
        values.put("data", data);
        values.put("linkchat", linkchat);
        values.put("description", description);
        values.put("pause", pause);
        values.put("privacidade", privacidade);
        values.put("likex", likex);
        values.put("linkchat2", linkchat2);
        values.put("cliquesapp2", cliquesapp2);
        values.put("temadmin", temadmin);
        values.put("adminnome", adminnome);
        values.put("adminemail", adminemail);
        values.put("adminnumero", adminnumero);
        values.put("dblock", dblock);

        long resultado = db.update("favoritos", values, where, null);

        closeConn();

        // update returns the number of rows changed, so 0 means no row had this id.
        if (resultado < 1)
            return "Erro ao inserir registro";
        else
            return "Registro Inserido com sucesso";
    }

    /*
    * Deletar Registro
    * */
    public void deleteRegistro(int id_usuario){
        // Removes the rows whose id_usuario equals this value; nothing is returned, so a missing
        // id goes unnoticed.
        String where = "id_usuario" + " = " + id_usuario;

        openConn(leitura);

        db.delete("favoritos", where, null);

        closeConn();

    }

    /*
    * Deletar Registro pelo id do grupo no banco
    * */
    public void deleteRegistroIdBanco(long id_grupo){
        // Every row with this idbanco_grupo is removed, whatever its cat_grupo. For example, 900
        // gives "idbanco_grupo = 900".
        String where = "idbanco_grupo" + " = " + id_grupo;

        openConn(leitura);

        db.delete("favoritos", where, null);

        closeConn();

    }
}
