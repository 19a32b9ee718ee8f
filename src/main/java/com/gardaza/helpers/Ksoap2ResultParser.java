/*
 * Wraps each operation of one SOAP service as a static call. Each method builds a WSDLData for its
 * operation name and server address, and fills a SOAP 1.1 request whose first property is always
 * the device id. It then posts the request over HTTP with a 300000 ms timeout and turns the
 * response body into a return value. List-returning calls hand the body to one of the three
 * parsers at the end, which slice the flat property list into fixed-size records. Every method
 * catches any failure and returns its starting value, an empty list or an empty string, so that
 * value stands both for a failed call and for an empty answer; each call blocks its thread for the
 * whole round trip.
 */
package com.gardaza.helpers;

import android.util.Log;

import com.gardaza.been.ModelKomitPodvalute;
import com.gardaza.been.ModelNBS;
import com.gardaza.been.ModelUserData;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Ksoap2ResultParser {

    /**
     * Sends the device id, username and password exactly as passed and returns the user records
     * built by getUserDataFromSoap. The address goes unchanged into the URL that WSDLData builds.
     */
    public static ArrayList<ModelUserData> Ksoap2SerilisationUserData(String username, String password, String deviceid, String IP_ADRESA) {
        WSDLData WSDLDATA = new WSDLData("getLozinkeUnPass", IP_ADRESA);
        ArrayList<ModelUserData> UserDataFromSavlje = new ArrayList<ModelUserData>();

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("username", username);
        request.addProperty("password", password);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Registers ModelUserData for the UserData type name, but the result below is still read
        // by position from the raw body.
        envelope.addMapping(WSDLDATA.NAMESPACE, "UserData", new ModelUserData().getClass());

        // The second argument is the timeout in milliseconds, so one call may wait up to five
        // minutes.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            // The list is assigned only after parsing returns, so a failure either in the request
            // or while parsing leaves the empty list in place.
            UserDataFromSavlje = getUserDataFromSoap((SoapObject)envelope.bodyIn);
        }
        catch (Exception e)
        {
            // The failure is only printed, and the caller receives the empty list.
            e.printStackTrace();
        }
        return UserDataFromSavlje;
    }

    /**
     * Asks for the entries of one pib. The returned list can mix element types, as described at
     * getNBSFromSoap, so callers must check each element before treating it as ModelNBS.
     */
    public static ArrayList<ModelNBS> Ksoap2SerilisationNBS(String pib, String ip, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("getNBS", ip);
        ArrayList<ModelNBS> UserDataFromSavlje = new ArrayList<ModelNBS>();

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("pib", pib);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(WSDLDATA.NAMESPACE, "NBS", new ModelNBS().getClass());

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            // The raw list from getNBSFromSoap is returned under this typed variable, so a String
            // element can sit in it despite the declared type.
            UserDataFromSavlje = getNBSFromSoap((SoapObject)envelope.bodyIn);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return UserDataFromSavlje;
    }

    /**
     * Sends kupac and obj for getPoslednjeTrebovanje and returns the reply text lowercased, or an
     * empty string if anything fails.
     */
    public static String Ksoap2SerilisationPoslednjeTrebovanje(String kupac, String obj, String ip, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("getPoslednjeTrebovanje", ip);
        String poslednjeTrebovanje = "";

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("kupac", kupac);
        request.addProperty("obj", obj);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            // Only the first response property is read and any further ones are ignored.
            // Lowercasing lets callers compare the text without regard to case.
            poslednjeTrebovanje = result.getPropertyAsString(0).toLowerCase();
        }
        catch (Exception e)
        {
            // The failure is logged at warning level, and the empty string is returned just as for
            // an empty answer.
            Log.w("Test","KSOAP za PoslednjeTrebovanje: " + e.toString());
        }
        return poslednjeTrebovanje;
    }

    /**
     * Same request and reply handling as Ksoap2SerilisationPoslednjeTrebovanje, but for
     * getKomitDugValuta with a single komit code.
     */
    public static String Ksoap2SerilisationDug(String komit, String ip, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("getKomitDugValuta", ip);
        String komitDug = "";

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("komit", komit);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            komitDug = result.getPropertyAsString(0).toLowerCase();
        }
        catch (Exception e)
        {
            Log.w("Test","KSOAP za getKomitDugValuta: " + e.toString());
        }
        return komitDug;
    }

    /**
     * Sends km_sifra and podvalute, and parses the reply into date and amount pairs with
     * getKomitPodvaluteFromSoap.
     */
    public static ArrayList<ModelKomitPodvalute> Ksoap2SerilisationKomitPodvalute(String km_sifra, String podvalute, String ip, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("getKomitPodvaluta", ip);
        ArrayList<ModelKomitPodvalute> KomitPodvaluteFromSoap = new ArrayList<ModelKomitPodvalute>();

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("km_sifra", km_sifra);
        request.addProperty("podvalute", podvalute);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // This mapping uses the operation name as its type name, unlike the other list calls,
        // which map a model type name.
        envelope.addMapping(WSDLDATA.NAMESPACE, "getKomitPodvaluta", new ModelKomitPodvalute().getClass());

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            KomitPodvaluteFromSoap = getKomitPodvaluteFromSoap((SoapObject)envelope.bodyIn);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return KomitPodvaluteFromSoap;
    }//komitPodvaluta

    /**
     * Submits one document with its items, item count, lice and mozeMinus, all as strings, and
     * returns the reply's first property.
     */
    public static String Ksoap2SerilisationTrebovanje(String ip, String deviceid, String dokument, String stavke, String brStavki, String lice, String mozeMinus) {
        WSDLData WSDLDATA = new WSDLData("setTrebovanjeAndroid", ip);

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("dokument", dokument);
        request.addProperty("stavke", stavke);
        request.addProperty("brStavki", brStavki);
        request.addProperty("lice", lice);
        request.addProperty("mozeMinus", mozeMinus);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);
        String text = "";

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            // Only this call also trims the reply, so surrounding whitespace does not affect
            // comparisons. The other string calls keep it.
            text = result.getPropertyAsString(0).toLowerCase().trim();
        }
        catch (Exception e)
        {
            Log.w("SQL",e.toString());
        }
        return text;
    }

    /**
     * Sends sifdok and lice to verifikujTrebovanja and returns the lowercased first property, or
     * an empty string on failure.
     */
    public static String Ksoap2SerilisationVerifikacija(String ip, String sifdok, String lice, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("verifikujTrebovanja", ip);

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("sifdok", sifdok);
        request.addProperty("lice", lice);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);
        String text = "";

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            text = result.getPropertyAsString(0).toLowerCase();
        }
        catch (Exception e)
        {
            Log.w("SQL",e.toString());
        }
        return text;
    }

    /**
     * Sends one log text to upisiLogAndroid and returns the lowercased reply, which is empty when
     * the call fails.
     */
    public static String Ksoap2SerilisationSetLOG(String log, String ip, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("upisiLogAndroid", ip);
        String komitDug = "";

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("log", log);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            komitDug = result.getPropertyAsString(0).toLowerCase();
        }
        catch (Exception e)
        {
            Log.w("Test","KSOAP za log: " + e.toString());
        }
        return komitDug;
    }

    public static String Ksoap2SerilisationSetPopis(String sifNar, String ip, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("setPopisAndroid", ip);
        String komitDug = "";

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        // The sifNar argument is sent under the property name popisnaLista.
        request.addProperty("popisnaLista", sifNar);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            komitDug = result.getPropertyAsString(0).toLowerCase();
        }
        catch (Exception e)
        {
            Log.w("Test","KSOAP za popis: " + e.toString());
        }
        return komitDug;
    }

    public static String Ksoap2SerilisationSetKomitInfo(String komit, String km_izntol, String ip, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("updateKomitInfo", ip);
        String komitDug = "";

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        // The komit argument goes out under the name sifkom, together with km_izntol.
        request.addProperty("sifkom", komit);
        request.addProperty("km_izntol", km_izntol);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject)envelope.bodyIn;
            komitDug = result.getPropertyAsString(0).toLowerCase();
        }
        catch (Exception e)
        {
            Log.w("Test","KSOAP za komit update: " + e.toString());
        }
        return komitDug;
    }

    /**
     * Queries getArtData with tip fixed to VP for one article and returns the sixth response
     * property unchanged in case.
     */
    public static String Ksoap2SerilisationVPZaliha(String ip, String sifart, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("getArtData", ip);
        String zaliha = "";

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE,WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("tip", "VP");
        request.addProperty("sifra", sifart);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL,300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;
            // Reads by fixed position, so the result depends on the server keeping its field
            // order. Index 5 is the sixth property.
            zaliha = result.getPropertyAsString(5).toString();
        }
        catch (Exception e)
        {
            Log.w("Preuzimanje VP Zalihe",e.toString());
        }
        return zaliha;
    }

    /**
     * Queries getMPArtDataForVPtrebovanje for one article and obj, and joins the first two
     * response properties with a single space. For example, properties 5 and 2 give "5 2".
     */
    public static String Ksoap2SerilisationMPZaliha(String ip, String sifart, String obj, String deviceid) {
        WSDLData WSDLDATA = new WSDLData("getMPArtDataForVPtrebovanje", ip);
        String zaliha = "";

        SoapObject request = new SoapObject(WSDLDATA.NAMESPACE, WSDLDATA.METHOD_NAME);
        request.addProperty("deviceid", deviceid);
        request.addProperty("obj", obj);
        request.addProperty("sifra", sifart);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WSDLDATA.URL, 300000);

        try {
            androidHttpTransport.call(WSDLDATA.SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;
            zaliha = result.getPropertyAsString(0).toString() + " " + result.getPropertyAsString(1).toString();
        } catch (Exception e) {
            Log.w("Preuzimanje VP Zalihe", e.toString());
        }
        return zaliha;
    }

    /**
     * Splits a flat property list into records of ten consecutive values in the fixed order lice,
     * username, nivo, ime, firma, adresa, mesto, pib, tekuciracun and brSaradnika. For example, 20
     * properties give two users, read from indexes 0 to 9 and 10 to 19.
     */
    public static ArrayList<ModelUserData> getUserDataFromSoap(SoapObject response) {
        ArrayList<ModelUserData> userDataArrayList = new ArrayList<ModelUserData>();

        // The property count must be a multiple of ten, because the loop checks only the first
        // index of each group against the count.
        for (int i=0;i<response.getPropertyCount();i+=10) {
            ModelUserData ListaZaObrad = new ModelUserData();
            ListaZaObrad.setLice(response.getPropertyAsString(0+i).toString());
            ListaZaObrad.setUsername(response.getPropertyAsString(1+i).toString());
            ListaZaObrad.setNivo(response.getPropertyAsString(2+i).toString());
            ListaZaObrad.setIme(response.getPropertyAsString(3+i).toString());
            ListaZaObrad.setFirma(response.getPropertyAsString(4+i).toString());
            ListaZaObrad.setAdresa(response.getPropertyAsString(5+i).toString());
            ListaZaObrad.setMesto(response.getPropertyAsString(6 + i).toString());
            ListaZaObrad.setPib(response.getPropertyAsString(7 + i).toString());
            ListaZaObrad.settekuciracun(response.getPropertyAsString(8 + i).toString());
            ListaZaObrad.setBrSaradnika(response.getPropertyAsString(9 + i).toString());

            userDataArrayList.add(ListaZaObrad);
        }
        return userDataArrayList;
    }

    // Raw list: holds ModelNBS entries, or a single String when the response has only one property
    public static ArrayList<ModelNBS> getNBSFromSoap(SoapObject response) {
        ArrayList nbsArrayList = new ArrayList();
        ModelNBS PrimiNBS = new ModelNBS();

        // More than one property means a full answer. Properties 0 to 2 form a header entry with
        // komit, blokada and ukupno, and each later triple holds odDat, doDat and iznos. For
        // example, 9 properties give the header plus entries read at indexes 3 and 6, three
        // elements in all. A one-property answer yields a list holding just that String.
        if (response.getPropertyCount() > 1) {
            ModelNBS ListaZaObrad = new ModelNBS();
            ListaZaObrad.setKomit(response.getPropertyAsString(0).toString());
            ListaZaObrad.setBlokada(response.getPropertyAsString(1).toString());
            ListaZaObrad.setUkupno(response.getPropertyAsString(2).toString());
            nbsArrayList.add(ListaZaObrad);
            // Starts at index 3 to skip the header, and expects whole triples after it.
            for (int i=3;i<response.getPropertyCount();i+=3) {
                ListaZaObrad = new ModelNBS();
                ListaZaObrad.setOdDat(response.getPropertyAsString(0+i).toString());
                ListaZaObrad.setDoDat(response.getPropertyAsString(1+i).toString());
                ListaZaObrad.setIznos(response.getPropertyAsString(2+i).toString());
                nbsArrayList.add(ListaZaObrad);
            }
        }
        else
            nbsArrayList.add(response.getPropertyAsString(0).toString());
        return nbsArrayList;
    }

    /**
     * Turns alternating values into dated amounts, with index i as datum and i+1 as iznos. For
     * example, 6 properties give three entries. The loop expects an even count.
     */
    public static ArrayList<ModelKomitPodvalute> getKomitPodvaluteFromSoap(SoapObject response) {
        ArrayList<ModelKomitPodvalute> KomitPodvalutaArrayList = new ArrayList<ModelKomitPodvalute>();

        for (int i=0;i<response.getPropertyCount();i+=2) {
            ModelKomitPodvalute ListaZaObrad = new ModelKomitPodvalute();
            ListaZaObrad.setDatum(response.getPropertyAsString(0+i).toString());
            ListaZaObrad.setIznos(response.getPropertyAsString(1+i).toString());
            KomitPodvalutaArrayList.add(ListaZaObrad);
        }
        return KomitPodvalutaArrayList;
    }
}
