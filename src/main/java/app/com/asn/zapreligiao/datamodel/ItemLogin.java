/*
 * Holds one "favoritos" row as a plain object with a getter and setter per column. DbController
 * builds it with the no-argument constructor and fills it from a cursor through the setters, and
 * other code can pass it between components. It implements Parcelable: writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order through
 * the setters. CREATOR is the entry point Android uses to rebuild it. The long constructor sets
 * every field at once.
 */
package app.com.asn.zapreligiao.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemLogin implements Parcelable {
    private int id_usuario;
    private String nome_grupo,cat_grupo,url_foto,categoria_grupo;
    /**
     * A boxed Long, unlike the int fields, so it is null until set; writeToParcel unboxes it and
     * needs a value by then.
     */
    private Long idbanco_grupo;
    private int tipoapp, temlink,cliquesapp;
    private String data,linkchat,description;
    private int pause,privacidade,likex;
    private String linkchat2;
    private int temadmin;
    private String adminnome,adminemail,adminnumero;
    private int cliquesapp2;
    private int dblock;

    /**
     * Leaves every int at 0 and every object field null until the setters fill them.
     */
    public ItemLogin(){

    }

    /**
     * The arguments run in a different order from insertRegistro's: url_foto comes before
     * idbanco_grupo, and cliquesapp2 sits near the end. Callers must match this signature by
     * position.
     */
    public ItemLogin(int id_usuario, String nome_grupo, String cat_grupo, String categoria_grupo, String url_foto,Long idbanco_grupo,int tipoapp,int temlink,int cliquesapp,String data,String linkchat,String description,int pause,int privacidade,int likex,String linkchat2,int temadmin,String adminnome,String adminemail,String adminnumero,int cliquesapp2,int dblock) {
        this.id_usuario = id_usuario;
        this.nome_grupo = nome_grupo;
        this.cat_grupo = cat_grupo;
        this.categoria_grupo = categoria_grupo;
        this.url_foto = url_foto;
        this.idbanco_grupo = idbanco_grupo;
        this.tipoapp = tipoapp;
        this.temlink = temlink;
        this.cliquesapp = cliquesapp;
        this.data = data;
        this.linkchat = linkchat;
        this.description = description;
        this.pause = pause;
        this.privacidade = privacidade;
        this.likex = likex;
        this.linkchat2 = linkchat2;
        this.temadmin = temadmin;
        this.adminnome = adminnome;
        this.adminemail = adminemail;
        this.adminnumero = adminnumero;
        this.cliquesapp2 = cliquesapp2;
        this.dblock = dblock;
    }

    public int getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(int id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getNome_grupo() {
        return nome_grupo;
    }

    public void setNome_grupo(String nome_grupo) {
        this.nome_grupo = nome_grupo;
    }

    public String getCat_grupo() {
        return cat_grupo;
    }

    public void setCat_grupo(String cat_grupo) {
        this.cat_grupo = cat_grupo;
    }

    public String getCategoria_grupo() {
        return categoria_grupo;
    }

    public void setCategoria_grupo(String categoria_grupo) {
        this.categoria_grupo = categoria_grupo;
    }

    public String getUrl_foto() {
        return url_foto;
    }

    public void setUrl_foto(String url_foto) {
        this.url_foto = url_foto;
    }

    /**
     * Can return null for an object built with the no-argument constructor before setIdbanco_grupo
     * is called.
     */
    public Long getIdbanco_grupo() {
        return idbanco_grupo;
    }

    public void setIdbanco_grupo(Long idbanco_grupo) {
        this.idbanco_grupo = idbanco_grupo;
    }

    public int getTipoapp() {
        return tipoapp;
    }

    public void setTipoapp(int tipoapp) {
        this.tipoapp = tipoapp;
    }

    public int getTemlink() {
        return temlink;
    }

    public void setTemlink(int temlink) {
        this.temlink = temlink;
    }

    public int getCliquesapp() {
        return cliquesapp;
    }

    public void setCliquesapp(int cliquesapp) {
        this.cliquesapp = cliquesapp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLinkchat() {
        return linkchat;
    }

    public void setLinkchat(String linkchat) {
        this.linkchat = linkchat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public int getPrivacidade() {
        return privacidade;
    }

    public void setPrivacidade(int privacidade) {
        this.privacidade = privacidade;
    }

    public int getLikex() {
        return likex;
    }

    public void setLikex(int likex) {
        this.likex = likex;
    }

    public String getLinkchat2() {
        return linkchat2;
    }

    public void setLinkchat2(String linkchat2) {
        this.linkchat2 = linkchat2;
    }

    public int getTemadmin() {
        return temadmin;
    }

    public void setTemadmin(int temadmin) {
        this.temadmin = temadmin;
    }

    public String getAdminnome() {
        return adminnome;
    }

    public void setAdminnome(String adminnome) {
        this.adminnome = adminnome;
    }

    public String getAdminemail() {
        return adminemail;
    }

    public void setAdminemail(String adminemail) {
        this.adminemail = adminemail;
    }

    public String getAdminnumero() {
        return adminnumero;
    }

    public void setAdminnumero(String adminnumero) {
        this.adminnumero = adminnumero;
    }

    public int getCliquesapp2() {
        return cliquesapp2;
    }

    public void setCliquesapp2(int cliquesapp2) {
        this.cliquesapp2 = cliquesapp2;
    }

    public int getDblock() {
        return dblock;
    }

    public void setDblock(int dblock) {
        this.dblock = dblock;
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: the int id, four strings from
     * nome_grupo to url_foto, then the long. Adding, removing or reordering a field in one method
     * without the other shifts every later value into the wrong field.
     */
    public ItemLogin(Parcel in){
        this.setId_usuario(in.readInt());
        this.setNome_grupo(in.readString());
        this.setCat_grupo(in.readString());
        this.setCategoria_grupo(in.readString());
        this.setUrl_foto(in.readString());
        // readLong returns a primitive that is autoboxed, so an object rebuilt from a parcel never
        // has a null idbanco_grupo.
        this.setIdbanco_grupo(in.readLong());
        this.setTipoapp(in.readInt());
        this.setTemlink(in.readInt());
        this.setCliquesapp(in.readInt());
        this.setData(in.readString());
        this.setLinkchat(in.readString());
        this.setDescription(in.readString());
        this.setPause(in.readInt());
        this.setPrivacidade(in.readInt());
        this.setLikex(in.readInt());
        this.setLinkchat2(in.readString());
        this.setTemadmin(in.readInt());
        this.setAdminnome(in.readString());
        this.setAdminemail(in.readString());
        this.setAdminnumero(in.readString());
        this.setCliquesapp2(in.readInt());
        this.setDblock(in.readInt());
    }

    /**
     * Android looks up this static field by name to rebuild ItemLogin objects from a Parcel, for
     * example when they are passed inside an Intent or Bundle.
     */
    public static final Creator<ItemLogin> CREATOR = new Creator<ItemLogin>() {
        public ItemLogin createFromParcel(Parcel in) {
            return new ItemLogin(in);
        }

        // Returns an array of nulls of the requested size for the platform to fill.
        public ItemLogin[] newArray(int size) {
            return new ItemLogin[size];
        }
    };


    /**
     * Zero means the object writes no file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used; fields go out as int, string or long in the order the
     * Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.getId_usuario());
        parcel.writeString(this.getNome_grupo());
        parcel.writeString(this.getCat_grupo());
        parcel.writeString(this.getCategoria_grupo());
        parcel.writeString(this.getUrl_foto());
        // Unboxes the Long, so idbanco_grupo must be set before the object is written.
        parcel.writeLong(this.getIdbanco_grupo());
        parcel.writeInt(this.getTipoapp());
        parcel.writeInt(this.getTemlink());
        parcel.writeInt(this.getCliquesapp());
        parcel.writeString(this.getData());
        parcel.writeString(this.getLinkchat());
        parcel.writeString(this.getDescription());
        parcel.writeInt(this.getPause());
        parcel.writeInt(this.getPrivacidade());
        parcel.writeInt(this.getLikex());
        parcel.writeString(this.getLinkchat2());
        parcel.writeInt(this.getTemadmin());
        parcel.writeString(this.getAdminnome());
        parcel.writeString(this.getAdminemail());
        parcel.writeString(this.getAdminnumero());
        parcel.writeInt(this.getCliquesapp2());
        parcel.writeInt(this.getDblock());
    }
}
