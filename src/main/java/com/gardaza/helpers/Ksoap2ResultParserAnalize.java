/*
 * Calls SOAP 1.1 operations at an address the caller supplies and turns each reply into a list of
 * model objects, a boolean or a string. Each fetch method builds a WSDLData from the operation
 * name and URL, which supplies the namespace, method name, action and endpoint. It then adds the
 * request properties, sends the envelope with a 300000 ms timeout and passes the body, cast to
 * SoapObject, to a matching get...FromSoap parser. Parsers treat the reply as a flat run of string
 * properties and cut it into fixed-width records by stepping the index by the record width. A
 * failure is printed and becomes an empty list, false or the exception text. Calls share no state,
 * and each one blocks for the network round trip.
 */
package com.gardaza.helpers;

import android.util.Log;

import com.gardaza.been.ModelMPObj;
import com.gardaza.been.ModelNBS;
import com.gardaza.been.ModelParametri;
import com.gardaza.been.ModelPredPr;
import com.gardaza.been_analize.ArtikalData;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.DokumentStavke;
import com.gardaza.been_analize.Duznici;
import com.gardaza.been_analize.FinIzvod;
import com.gardaza.been_analize.FinPazar;
import com.gardaza.been_analize.FinPazarPoSatu;
import com.gardaza.been_analize.FinPazarRobnoZbirno;
import com.gardaza.been_analize.FinRealPredracuni;
import com.gardaza.been_analize.FinRealProfakture;
import com.gardaza.been_analize.FinRealRacuni;
import com.gardaza.been_analize.FinRealTerTreb;
import com.gardaza.been_analize.Komercijalisti;
import com.gardaza.been_analize.KomitArt;
import com.gardaza.been_analize.KomitGarancije;
import com.gardaza.been_analize.KomitInfo;
import com.gardaza.been_analize.KomitKartica;
import com.gardaza.been_analize.KomitPodvalute;
import com.gardaza.been_analize.KomitSifarnik;
import com.gardaza.been_analize.MPObjekt;
import com.gardaza.been_analize.ModelRutKarta;
import com.gardaza.been_analize.ProdUsl;
import com.gardaza.been_analize.ProdajaMP;
import com.gardaza.been_analize.ProdajaMPMag;
import com.gardaza.been_analize.ProdajaVP;
import com.gardaza.been_analize.ProdajaVP0C;
import com.gardaza.been_analize.ProdajaVPMag;
import com.gardaza.been_analize.RangPoPrometu;
import com.gardaza.been_analize.RangPoUplati;
import com.gardaza.been_analize.RobaSifarnikMP;
import com.gardaza.been_analize.RobaSifarnikVP;
import com.gardaza.been_analize.SifFilijala;
import com.gardaza.been_analize.SifMPObjekata;
import com.gardaza.been_analize.SifMagacina;
import com.gardaza.been_analize.SpecDok;
import com.gardaza.been_analize.SpecUsl;
import com.gardaza.been_analize.TekuciRacun;
import com.gardaza.been_analize.TerenskaTrebovanja;
import com.gardaza.been_analize.UserData;
import com.gardaza.been_analize.ZalihaMP;
import com.gardaza.been_analize.ZalihaVP;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds only static methods: the fetch methods come first, grouped by report section, and the
 * positional parsers follow; each fetch method names its parser directly, so changing a record's
 * width means changing only that parser's stride and setter offsets.
 */
public class Ksoap2ResultParserAnalize {
	
	/*----------------------------  USER DATA  --------------------------------------*/
	
	public static ArrayList<UserData> Ksoap2SerilisationUserData(String username, String lozinka, String deviceid, String serial, String wifi, String bt, String URL, String vrpos){
		// Sends the login details and device identifiers to getLozinkeUnPass and parses the reply
		// into UserData records of ten properties each. The list is empty both when nothing
		// matches and when the call fails, because the catch below turns every exception into an
		// empty list.
		WSDLData constants = new WSDLData("getLozinkeUnPass", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		// Properties go out in the order they are added here, under the names the operation
		// expects; the Java argument lozinka is sent under the name password.
		request.addProperty("username", username);	
		request.addProperty("password", lozinka);
		request.addProperty("id", deviceid);
		request.addProperty("serial", serial);
		request.addProperty("wifi", wifi);
		request.addProperty("bt", bt);
		
		// Every request in this class uses a SOAP 1.1 envelope, so the service must accept 1.1
		// requests.
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		// Registers UserData for the reply type named UserData, but getUserDataFromSoap still
		// reads the values by position through getPropertyAsString, not through this mapping.
		soapEnvelope.addMapping(constants.NAMESPACE, "UserData", new UserData().getClass());
		
		// The timeout is 300000 ms, which is five minutes; a stalled server holds the calling
		// thread that long before the call throws and the empty list is returned.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);
		// Starts as null but is assigned on both the success path and the failure path, so this
		// method never hands null to its caller.
		ArrayList<UserData> usli = null;
		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			// bodyIn holds the parsed reply body; if it is not a SoapObject, the cast throws and
			// the catch below takes over, the same as for a network error.
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getUserDataFromSoap(result);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, whether from the network, the cast or a record cut short in the
			// parser, becomes an empty list instead of propagating, so callers cannot tell a
			// failure from an empty result.
			usli = new ArrayList<>();
		}

		return usli;
	}

	/*--------------------------------------- FINANSIJSKA POGLAVLJA -------------------------------------*/

	public static ArrayList<FinPazar> Ksoap2SerilisationPazar(String odDana, String doDana, String URL, String deviceid){
		// Sends deviceid and the odDana..doDana range to getMPPazar. The dates are passed on as
		// the caller's strings and are not parsed here, so their format is whatever the service
		// accepts.
		WSDLData constants = new WSDLData("getMPPazar", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"MPPazar",new FinPazar().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<FinPazar> usli = null;

		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// The parser uses a stride of four; for example, a reply of eight properties gives two
			// FinPazar entries, built from properties 0–3 and 4–7.
			usli=getMPPazarFromSoap(result);

		} catch (Exception e) {
			e.printStackTrace();
			// Same fallback as the other list fetches: whatever was thrown, the caller gets a
			// fresh empty list and never null.
			usli = new ArrayList<FinPazar>();
		}

		return usli;
	}

	/**
	 * Asks getMPPazarPoSatu about a single day, odDana, with three selections mp1, mp2 and mp3.
	 * The reply is returned as one string per property, with no record structure applied, so the
	 * list is declared as FinPazarPoSatu but actually holds String elements.
	 */
	public static ArrayList<FinPazarPoSatu> Ksoap2SerilisationPazarPoSatu(String odDana, String URL, String deviceid, String mp1, String mp2, String mp3){
		WSDLData constants = new WSDLData("getMPPazarPoSatu", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("mp1", mp1);
		request.addProperty("mp2", mp2);
		request.addProperty("mp3", mp3);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		// The name MPPazarPoSatu is registered here, yet the parser copies every property as a
		// plain string, so callers must read the elements as strings or they will get a
		// ClassCastException.
		soapEnvelope.addMapping(constants.NAMESPACE,"MPPazarPoSatu",new FinPazarPoSatu().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<FinPazarPoSatu> usli = null;

		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getMPPazarPoSatuFromSoap(result);

		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<FinPazarPoSatu>();
		}

		return usli;
	}

	/**
	 * Fetches getMPPazarRobnoZbirno for the date range and builds one FinPazarRobnoZbirno for
	 * every five properties, in the order objekat, ukupno, gotovina, kartica, cek.
	 */
	public static ArrayList<FinPazarRobnoZbirno> Ksoap2SerilisationPazarRobnoZbirno(String odDana, String doDana, String URL, String deviceid){
		WSDLData constants = new WSDLData("getMPPazarRobnoZbirno", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"MPPazarRobnoZbirno",new FinPazarRobnoZbirno().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<FinPazarRobnoZbirno> usli = null;

		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getMPPazarRobnoZbirnoFromSoap(result);

		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<FinPazarRobnoZbirno>();
		}

		return usli;
	}

	/*--------------------------------------- SPECIFIKACIJA DOKUMENATA ------------------------------------- */

	public static ArrayList<SpecDok> Ksoap2SerilisationSpecDok(String nivo, String odDana, String doDana, String filijala, String URL, String deviceid){
		// Requests getSpecifikacijaDokumenata for nivo, the date range and filijala; each SpecDok
		// record in the reply takes five properties.
		WSDLData constants = new WSDLData("getSpecifikacijaDokumenata", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		// Properties are sent in the order of these calls, not in the argument order: nivo is the
		// first argument but the fourth property sent, and deviceid goes last.
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("filijala", filijala);
		request.addProperty("nivo",nivo);
		request.addProperty("deviceid",deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"SpecifikacijaDokumenata",new SpecDok().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<SpecDok> usli = null;

		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getSpecDokFromSoap(result);

		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<SpecDok>();
		}

		return usli;
	}

	/**
	 * Lists documents of type sifdok for the date range, filijala and sarad through getDokument.
	 * getDokumentFromSoap cuts the reply into Dokument records of fourteen properties, so a reply
	 * of 28 properties gives two documents.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationDokument(String sifdok, String odDana, String doDana, String filijala, String URL, String deviceid, String sarad){
		WSDLData constants = new WSDLData("getDokument", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("sifdok", sifdok);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("filijala", filijala);
		request.addProperty("sarad", sarad);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		// Dokument is registered under the reply name DokSpecDetalji; the parsing is still
		// positional and does not depend on this name.
		soapEnvelope.addMapping(constants.NAMESPACE,"DokSpecDetalji",new Dokument().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<Dokument> usli = null;

		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getDokumentFromSoap(result);

		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * Loads the line items of one document from getDokumentStavke. The document is identified by
	 * godina, siffil, sifdok and brojdok, and each item in the reply is nine properties wide.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationDokumentStavke(String godina, String siffil, String sifdok, String brojdok, String URL, String deviceid){
		WSDLData constants = new WSDLData("getDokumentStavke", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("godina", godina);
		request.addProperty("siffil", siffil);
		request.addProperty("sifdok", sifdok);
		request.addProperty("brojdok", brojdok);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"DokumentStavke",new DokumentStavke().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		// The raw type lets the DokumentStavke objects from the parser leave under the declared
		// ArrayList<Dokument>; callers must cast each element to DokumentStavke, since reading one
		// as Dokument throws ClassCastException.
		ArrayList usli = null;

		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getDokumentStavkeFromSoap(result);

		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/*-----------------------------------KOMERCIJALNI IZVESTAJI---------------------*/

	/****************** PROME VP ********************/
	public static ArrayList<ProdajaVP> Ksoap2SerilisationProdajaVPArt(String lice, String odDana, String doDana, String URL, String deviceid, String magacin) {
		// Ranks VP articles for lice, the date range and magacin through getVPArtikliRang;
		// getProdajaVPFromSoap reads each ProdajaVP row as nine consecutive properties.
		WSDLData constants = new WSDLData("getVPArtikliRang", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("lice", lice);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("magacin", magacin);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"ProdajaVP",new ProdajaVP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ProdajaVP> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getProdajaVPFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ProdajaVP>();
		}

		return usli;
	}

	public static ArrayList<ProdajaVP> Ksoap2SerilisationProdajaVPMag(String lice, String odDana, String doDana, String URL, String deviceid) {
		// Sends the same properties as the article ranking except magacin, to getVPProdajaMag
		// instead. The rows are five properties wide and arrive as ProdajaVPMag objects, even
		// though the declared element type is ProdajaVP.
		WSDLData constants = new WSDLData("getVPProdajaMag", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("lice", lice);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		// ProdajaVP is registered under the name ProdajaVPMag, while the parser builds
		// ProdajaVPMag instances by position whatever this mapping says.
		soapEnvelope.addMapping(constants.NAMESPACE,"ProdajaVPMag",new ProdajaVP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ProdajaVP> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// Elements must be cast to ProdajaVPMag; reading them as ProdajaVP fails at the first
			// access.
			usli=getProdajaVPMagFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ProdajaVP>();
		}

		return usli;
	}

	/***************** PROMET MP ********************/
	public static ArrayList<ProdajaMP> Ksoap2SerilisationProdajaMP(String mpobjekat, String odDana, String doDana, String URL, String deviceid) {
		// Ranks the articles sold in one mpobjekat over the date range through getMPArtikliRang;
		// each ProdajaMP row is seven properties wide.
		WSDLData constants = new WSDLData("getMPArtikliRang", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("mpobjekat", mpobjekat);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"ProdajaMP",new ProdajaMP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ProdajaMP> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getProdajaMPFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ProdajaMP>();
		}

		return usli;
	}

	/**
	 * Asks getMPProdajaMag for totals over the date range, with no object filter. The
	 * five-property rows come back as ProdajaMPMag objects inside a list declared as ProdajaMP, so
	 * each element needs a cast to ProdajaMPMag.
	 */
	public static ArrayList<ProdajaMP> Ksoap2SerilisationProdajaMPMag(String odDana, String doDana, String URL, String deviceid) {
		WSDLData constants = new WSDLData("getMPProdajaMag", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"ProdajaMPMag",new ProdajaMP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ProdajaMP> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getProdajaMPMagFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ProdajaMP>();
		}

		return usli;
	}

	/**
	 * Works like Ksoap2SerilisationProdajaMPMag except that it calls getMPProdajaMagDatum and
	 * registers a different name; its parser uses the same five-property ProdajaMPMag layout, and
	 * the same cast rule applies to callers.
	 */
	public static ArrayList<ProdajaMP> Ksoap2SerilisationProdajaMPMagDatum(String odDana, String doDana, String URL, String deviceid) {
		WSDLData constants = new WSDLData("getMPProdajaMagDatum", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"ProdajaMPMagDatum",new ProdajaMP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ProdajaMP> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getProdajaMPMagDatumFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ProdajaMP>();
		}

		return usli;
	}

	/***************** RANG PO PROMETU ********************/
	public static ArrayList<Dokument> Ksoap2SerilisationRangPoPrometu(String odDana, String doDana, String URL,String deviceid, String dokument, String lice){
		// Ranks by turnover for lice over the date range through getRangPoPrometu. The rows are
		// four properties wide and are returned as RangPoPrometu objects under the declared
		// ArrayList<Dokument>, so callers cast each element to RangPoPrometu.
		WSDLData constants = new WSDLData("getRangPoPrometu", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"RangPoPrometu",new RangPoPrometu().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getRangPoPrometuFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/***************** RANG PO UPLATI ********************/
	public static ArrayList<Dokument> Ksoap2SerilisationRangPoUplati(String odDana, String doDana, String URL,String deviceid, String dokument, String lice){
		// Mirrors the turnover ranking but calls getRangPoUplati; its four-property rows are
		// RangPoUplati objects inside the list declared as Dokument, so callers cast them to
		// RangPoUplati.
		WSDLData constants = new WSDLData("getRangPoUplati", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"RangPoUplati",new RangPoUplati().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getRangPoUplatiFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/***************** TEKUCI RACUN ********************/
	public static ArrayList<Dokument> Ksoap2SerilisationTekuciRacun(String URL,String deviceid){
		// Sends only deviceid to getTekuciRacuni. Each row is three properties (banka, duguje,
		// potrazuje), and the elements are TekuciRacun despite the ArrayList<Dokument> return
		// type.
		WSDLData constants = new WSDLData("getTekuciRacuni", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"TekuciRacun",new TekuciRacun().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getTekuciRacunFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * This is the first of several methods that call getFinDok, and all of them add the same
	 * properties. Apart from argument order, they differ only in the registered class and in which
	 * parser cuts up the reply. Here the rows are seven properties wide and become FinRealRacuni
	 * objects in a raw list typed ArrayList<Dokument>.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinRealRacuni(String dokument, String lice, String odDana, String doDana, String URL,String deviceid, String filijala, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		// Each getFinDok request from these methods carries deviceid, dokument, the date range,
		// lice, filijala and iskljuci_fakture. Ksoap2SerilisationFinIzvod is the one exception,
		// because it leaves out filijala.
		request.addProperty("deviceid", deviceid);
		request.addProperty("dokument", dokument);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("filijala", filijala);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"FinDok",new FinRealRacuni().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getFinRealRacuniFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * Sends the same getFinDok request as the racuni variant but registers FinRealTerTreb and
	 * parses the reply into seven-property FinRealTerTreb rows.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinTerTreb(String dokument, String lice, String odDana, String doDana, String URL,String deviceid, String filijala, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("dokument", dokument);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("filijala", filijala);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"FinDok",new FinRealTerTreb().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getFinTerTrebFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * Sends the same request and uses the same mapping and parser as Ksoap2SerilisationFinTerTreb,
	 * so for the same arguments the two methods return the same result.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinTerTrebProi(String dokument, String lice, String odDana, String doDana, String URL,String deviceid, String filijala, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("dokument", dokument);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("filijala", filijala);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"FinDok",new FinRealTerTreb().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getFinTerTrebFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * For the same arguments this matches Ksoap2SerilisationFinRealRacuni: the same getFinDok
	 * properties, the same FinRealRacuni mapping and the same seven-property parser.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinRacunProi(String dokument, String lice, String odDana, String doDana, String URL,String deviceid, String filijala, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("dokument", dokument);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("filijala", filijala);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"FinDok",new FinRealRacuni().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getFinRealRacuniFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * Uses getFinDok again, with the reply cut into seven-property FinRealPredracuni rows that
	 * callers must cast from the declared Dokument type.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinPredracuni(String dokument, String lice, String odDana, String doDana, String URL,String deviceid, String filijala, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("dokument", dokument);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("filijala", filijala);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"FinDok",new FinRealPredracuni().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getFinPredracuniFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * Takes lice first and dokument sixth, unlike the other getFinDok methods, but sends the same
	 * seven properties. The reply is three properties per row and the elements are ProdajaVP0C
	 * objects.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinPredracuniZbirno(String lice, String odDana, String doDana, String URL,String deviceid, String dokument, String filijala, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		// Here dokument is added first; the order of properties sent follows these calls, not the
		// argument list.
		request.addProperty("dokument", dokument);
		request.addProperty("deviceid", deviceid);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("filijala", filijala);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"PredracunZbirno",new ProdajaVP0C().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// A reply of six properties gives two ProdajaVP0C rows, each holding sifra, naziv and
			// kolicina.
			usli=getFinPredracuniZbirnoFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * Uses getFinDok with the reply parsed into seven-property FinRealProfakture rows; the seventh
	 * value of each row goes to masa, where the racuni rows use tona.
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinProfakture(String dokument, String lice, String odDana, String doDana, String URL,String deviceid, String filijala, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("dokument", dokument);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("filijala", filijala);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"FinDok",new FinRealProfakture().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getFinProfaktureFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/**
	 * The only getFinDok method here without filijala: six properties go out, and the reply is cut
	 * into four-property FinIzvod rows (komitent, datum, iznos, dp).
	 */
	public static ArrayList<Dokument> Ksoap2SerilisationFinIzvod(String dokument, String lice, String odDana, String doDana, String URL,String deviceid, String iskljuci_fakture){
		WSDLData constants = new WSDLData("getFinDok", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("dokument", dokument);
		request.addProperty("odDana", odDana);
		request.addProperty("doDana", doDana);
		request.addProperty("lice", lice);
		request.addProperty("iskljuci_fakture", iskljuci_fakture);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"FinIzvod",new FinIzvod().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getFinIzvodFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/*----------------------------------------- SIFARNICI -----------------------------------*/

	/******************** SIFARNIK VP *********************/
	public static ArrayList<Dokument> Ksoap2SerilisationSifarnikVP(String tipSifarnika, String parametar, String pretraga, String URL, String deviceid) {
		// Searches the article catalogue through getArtikliSifarnik using tipSifarnika, parametar
		// and pretraga. This variant registers RobaSifarnikVP and parses nine properties per
		// article.
		WSDLData constants = new WSDLData("getArtikliSifarnik", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("tipSifarnika", tipSifarnika);
		request.addProperty("parametar", parametar);
		request.addProperty("pretraga", pretraga);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"RobaSifarnikVP",new RobaSifarnikVP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// If the property count is not a multiple of nine, the last partial record reads past
			// the end and the whole result becomes empty, not just the tail. For example, with 20
			// properties the records at 0 and 9 parse, and then the read of index 20 throws into
			// the catch.
			usli=getSifarnikVPFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	public static ArrayList<Dokument> Ksoap2SerilisationArtikalData(String tip, String sifra, String URL, String deviceid) {
		// Fetches details for one article code, sifra, of the given tip from getArtikalData. The
		// result is a flat list of strings, eighteen for each record in the reply, declared as
		// ArrayList<Dokument> but holding String elements.
		WSDLData constants = new WSDLData("getArtikalData", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("tip", tip);
		request.addProperty("param1", "");
		request.addProperty("sifra", sifra);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"ArtikalData",new ArtikalData().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// Callers must index the strings in groups of eighteen; for example, the second
			// record's first value is at position 18.
			usli=getArtikalDataFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/******************** SIFARNIK MP *********************/
	public static ArrayList<Dokument> Ksoap2SerilisationSifarnikMP(String tipSifarnika, String parametar, String pretraga, String URL, String deviceid) {
		// Uses the same getArtikliSifarnik operation and the same four properties as the VP
		// catalogue; only the registered class and the parser differ, and the parser reads eight
		// properties per RobaSifarnikMP article.
		WSDLData constants = new WSDLData("getArtikliSifarnik", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("tipSifarnika", tipSifarnika);
		request.addProperty("parametar", parametar);
		request.addProperty("pretraga", pretraga);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"RobaSifarnikMP",new RobaSifarnikMP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getSifarnikMPFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<Dokument>();
		}

		return usli;
	}

	/******************* MPOBJEKTI i FILIJALE *********************/

	public static ArrayList<SifMPObjekata> Ksoap2SerilisationSifMPObjekata(String URL, String deviceid) {
		// Sends only deviceid to getSifMPObjekata; each object in the reply is three properties,
		// sifra, naziv and posl, so nine properties give three SifMPObjekata.
		WSDLData constants = new WSDLData("getSifMPObjekata", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"SifMPObjekata",new SifMPObjekata().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<SifMPObjekata> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getSifMPObjekataFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<SifMPObjekata>();
		}

		return usli;
	}

	/**
	 * Sends only deviceid to getSifFilijala; the reply is parsed as triples of sifra, naziv and
	 * fokus into SifFilijala entries.
	 */
	public static ArrayList<SifFilijala> Ksoap2SerilisationSifFilijala(String URL, String deviceid) {
		WSDLData constants = new WSDLData("getSifFilijala", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"SifFilijala",new SifFilijala().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<SifFilijala> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getSifFilijalaFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<SifFilijala>();
		}

		return usli;
	}

	/**
	 * Lists the magacini for lice at the given nivo through getSifMagacina; each SifMagacina comes
	 * from three properties, sifra, opis and fil.
	 */
	public static ArrayList<SifMagacina> Ksoap2SerilisationSifMagacina(String URL, String deviceid, String nivo, String lice) {
		WSDLData constants = new WSDLData("getSifMagacina", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("nivo", nivo);
		request.addProperty("lice", lice);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"SifMagacina",new SifMagacina().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<SifMagacina> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getSifMagacinaFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<SifMagacina>();
		}

		return usli;
	}

	/*----------------------------- KOMITENTI ---------------------------------*/

	public static ArrayList<KomitSifarnik> Ksoap2SerilisationKomitSifarnik(String lice, String nivo, String pretraga, String URL, String deviceid){
		// Searches komitenti by lice, nivo and pretraga through getKomitenti; each KomitSifarnik
		// takes five properties, ending with telefon and pib.
		WSDLData constants = new WSDLData("getKomitenti", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("lice", lice);
		request.addProperty("nivo", nivo);
		request.addProperty("pretraga", pretraga);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"KomitSifarnik",new KomitSifarnik().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<KomitSifarnik> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli = getKomitSifarnikFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<KomitSifarnik>();
		}

		return usli;
	}

	/***************************************** PROI  ***********************************************/

	public static ArrayList<ModelPredPr> Ksoap2SerilisationGetPredPr(String komit, String obj, String brrac, String ind, String URL, String deviceId){
		// Reads the predpr list for komit, obj and brrac from getPredPrPrijem. The ind argument is
		// sent under the name dok, and each ModelPredPr row in the reply is six properties wide.
		WSDLData constants = new WSDLData("getPredPrPrijem", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("komit", komit);
		request.addProperty("obj", obj);
		request.addProperty("brrac", brrac);
		request.addProperty("dok", ind);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getPredPrPrijem",new KomitSifarnik().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ModelPredPr> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// This parser keeps the quantity the reply gives at offset three, unlike
			// getArtikalPrijemFromSoap, which presets it to "0".
			usli = getPredPrFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ModelPredPr>();
		}

		return usli;
	}

	public static ArrayList<ModelNBS> Ksoap2SerilisationNBS(String pib, String URL, String deviceid){
		// Queries getNBS with a pib. The reply is either a single message property or a header
		// followed by date periods, and both shapes are returned in one raw list typed ModelNBS.
		WSDLData constants = new WSDLData("getNBS", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("pib", pib);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"NBS",new ModelNBS().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ModelNBS> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// When the reply is a message, the list holds a single String rather than a ModelNBS,
			// so callers must check the element type before casting.
			usli=getNBSFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ModelNBS>();
		}

		return usli;
	}

	/*------------------------------- PROIZVODI, USLUGE I USLOVI ---------------------------------*/

	public static ArrayList<ProdUsl> Ksoap2SerilisationProdUsl(String sifkom, String URL, String deviceid){
		// Reads the conditions for sifkom from getProdUslovi; getProdUslFromSoap advances five
		// properties per ProdUsl record.
		WSDLData constants = new WSDLData("getProdUslovi", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("sifkom", sifkom);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"ProdUsl",new ProdUsl().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ProdUsl> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getProdUslFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ProdUsl>();
		}

		return usli;
	}

	/**
	 * Reads the special conditions for sifkom from getSpecUslovi; getSpecUslFromSoap advances four
	 * properties per SpecUsl record.
	 */
	public static ArrayList<SpecUsl> Ksoap2SerilisationSpecUsl(String sifkom, String URL, String deviceid){
		WSDLData constants = new WSDLData("getSpecUslovi", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("sifkom", sifkom);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"SpecUsl",new SpecUsl().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<SpecUsl> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getSpecUslFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<SpecUsl>();
		}

		return usli;
	}

	/*-------------------------------------- MPOBJEKT ZA PARTNERA----------------------- */
	
	public static ArrayList<MPObjekt> Ksoap2SerilisationMPObjekt(String sifkom, String URL,String deviceid) {
		// Lists the objects of the partner sifkom through getMPObjekt; each MPObjekt is four
		// properties: obj, adresa, tel and mesto.
		WSDLData constants = new WSDLData("getMPObjekt",URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid",deviceid);
		request.addProperty("sifkom", sifkom);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"MPObjekt",new MPObjekt().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);
		ArrayList<MPObjekt> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli= getMPObjektFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli= new ArrayList<MPObjekt>();
		}
		return usli;
	}
	
	public static ArrayList<MPObjekt> Ksoap2SerilisationMPObjektPrijem(String URL,String deviceid) {
		// Lists the objects available for receiving goods through getMPObjPrijem. The reply is
		// made of code and name pairs that become ModelMPObj elements inside a list declared as
		// MPObjekt, so callers cast each element to ModelMPObj.
		WSDLData constants = new WSDLData("getMPObjPrijem",URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid",deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"MPObjekt",new MPObjekt().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);
		ArrayList<MPObjekt> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli= getMPObjektPrijemFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli= new ArrayList<MPObjekt>();
		}
		return usli;
	}

	/*------------------------- GARANCIJE, INFORMACIJE I ZALIHA --------------------------------*/

	public static ArrayList<KomitGarancije> Ksoap2SerilisationKomitGarancije(String sifkom, String URL, String deviceid){
		// Calls getKomitGarancije for sifkom; every four properties fill garan1 through garan4 of
		// one KomitGarancije.
		WSDLData constants = new WSDLData("getKomitGarancije", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("sifkom", sifkom);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"KomitGarancije",new KomitGarancije().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<KomitGarancije> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getKomitGarancijeFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<KomitGarancije>();
		}

		return usli;
	}

	public static ArrayList<KomitInfo> Ksoap2SerilisationKomitInfo(String sifkom, String URL, String deviceid){
		// Calls getKomitInfo for sifkom; the parser advances four properties per record and keeps
		// only the first, as km_izntol.
		WSDLData constants = new WSDLData("getKomitInfo", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("sifkom", sifkom);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"KomitInfo",new KomitInfo().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<KomitInfo> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getKomitInfoFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<KomitInfo>();
		}

		return usli;
	}

	public static ArrayList<ZalihaVP> Ksoap2SerilisationZalihaVP(String lice, String URL, String deviceid){
		// Calls getZalihaVP for lice; the reply is read in groups of four: mag, opis, zaliha,
		// artstanje.
		WSDLData constants = new WSDLData("getZalihaVP", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("lice", lice);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getZalihaVP",new ZalihaVP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ZalihaVP> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getZalihaVPFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ZalihaVP>();
		}

		return usli;
	}

	public static ArrayList<ZalihaMP> Ksoap2SerilisationZalihaMP(String URL, String deviceid){
		// Sends only deviceid to getZalihaMP; the reply is read in groups of four: radnja, mesto,
		// zaduz, razduz.
		WSDLData constants = new WSDLData("getZalihaMP", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getZalihaMP",new ZalihaMP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<ZalihaMP> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getZalihaMPFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ZalihaMP>();
		}

		return usli;
	}

	public static ArrayList<KomitKartica> Ksoap2SerilisationKomitKartica(String nivo, String tipKartice, String vrstaPrikaza, String sifra, String URL, String deviceid){
		// Loads a partner card from getPartnerKartica for the code sifra, shaped by nivo,
		// tipKartice and vrstaPrikaza. Each entry spans eleven properties, of which eight are
		// read.
		WSDLData constants = new WSDLData("getPartnerKartica", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("nivo",nivo);
		request.addProperty("tipKartice",tipKartice);
		request.addProperty("vrstaPrikaza",vrstaPrikaza);
		request.addProperty("sifra",sifra);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getPartnerKartica",new KomitKartica().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<KomitKartica> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getKomitKarticaFromSoap(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			usli = new ArrayList<KomitKartica>();
		}

		return usli;
	}

	public static ArrayList<ZalihaMP> Ksoap2SerilisationKomitPodvalute(String kmSifra, String podvalute, String URL, String deviceid){
		// Sends km_sifra and podvalute to getKomitPodvaluta. The date and amount pairs become
		// KomitPodvalute objects inside a list typed ArrayList<ZalihaMP>, so callers must cast
		// each element to KomitPodvalute.
		WSDLData constants = new WSDLData("getKomitPodvaluta", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("km_sifra",kmSifra);
		request.addProperty("podvalute",podvalute);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getKomitPodvaluta",new KomitPodvalute().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli=getKomitPodvaluteFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<ZalihaMP>();
		}

		return usli;
	}

	/*-------------------------------------- SLANJA --------------------------------*/

	public static boolean Ksoap2SerilisationPosaljiKarticu(String sifpar, String tema, String URL, String deviceid, String komercijalista, String email, String nivo){
		// Calls sendKarticaAndroid with six properties and reports the server's answer as a
		// boolean. No type mapping is registered, because only the first reply property is read.
		WSDLData constants = new WSDLData("sendKarticaAndroid",URL);
		SoapObject request = new SoapObject(constants.NAMESPACE,constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("nivo", nivo);
		request.addProperty("komit", sifpar);
		request.addProperty("email", tema);
		request.addProperty("vrstaPrikaza",komercijalista);
		request.addProperty("tipKartice", email);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL,300000);
		// The default is false, so any failure before the answer is parsed is reported as not
		// sent.
		boolean usli = false;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject)soapEnvelope.bodyIn;
			// Boolean.parseBoolean gives true only for "true" in any mix of letter case; any other
			// first property, such as a message text, reads as false. With no properties,
			// getPropertyAsString(0) throws and false stays.
			usli = Boolean.parseBoolean(result.getPropertyAsString(0));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return usli;
	}

	public static boolean Ksoap2SerilisationPosaljiCenovnik(String sifkom, String URL, String deviceid){
		// Calls sendCenovnik with deviceid and with the sifkom argument under the property name
		// email, and returns the first reply property parsed as a boolean.
		WSDLData constants = new WSDLData("sendCenovnik",URL);
		SoapObject request = new SoapObject(constants.NAMESPACE,constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("email",sifkom);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL,300000);
		boolean usli = false;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject)soapEnvelope.bodyIn;
			usli = Boolean.parseBoolean(result.getPropertyAsString(0));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return usli;
	}

	public static boolean Ksoap2SerilisationPosaljiTrebovanje(String flag, String sifkom, String URL, String deviceid){
		// Calls sendTrebovanje with sifkom under the name lista and flag under the name email. The
		// result is true only when the first reply property is "true", as with the other send
		// methods.
		WSDLData constants = new WSDLData("sendTrebovanje",URL);
		SoapObject request = new SoapObject(constants.NAMESPACE,constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("lista",sifkom);
		request.addProperty("email", flag);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL,300000);

		boolean usli = false;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result = (SoapObject)soapEnvelope.bodyIn;
			usli = Boolean.parseBoolean(result.getPropertyAsString(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usli;
	}

	/*--------------------------------------------- ZAHVAT ----------------------------*/

	public static ArrayList<Duznici> Ksoap2SerilisationDuznici(String lice, String sifkom, String dodana, String URL, String deviceid, String poslovnica, String komercijalista){
		// Lists debtors through getDuzniciRobno, filtered by lice, sifkom, dodana, poslovnica and
		// komercijalista; six properties go out, including deviceid.
		WSDLData constants = new WSDLData("getDuzniciRobno", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("lice", lice);
		request.addProperty("sifkom", sifkom);
		request.addProperty("dodana", dodana);
		request.addProperty("poslovnica", poslovnica);
		request.addProperty("komercijalista", komercijalista);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getDuzniciRobno",new Duznici().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<Duznici> duznici = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// A reply of nine properties gives three Duznici entries; a count that is not a
			// multiple of three ends in the empty list from the catch.
			duznici=getDuzniciFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			duznici = new ArrayList<Duznici>();
		}

		return duznici;
	}

	public static ArrayList<RobaSifarnikMP> Ksoap2SerilisationKarticaMP(String magacin, String sifra, String URL, String deviceid) {
		// Fetches the card for article sifra in magacin from getArtKartMP and parses it with the
		// MP catalogue parser instead of a parser of its own.
		WSDLData constants = new WSDLData("getArtKartMP", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("magacin", magacin);
		request.addProperty("sifra", sifra);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		// The card is listed like the MP catalogue (SifarnikMPActivity), so the reply is eight wide too.
		soapEnvelope.addMapping(constants.NAMESPACE,"KarticaMP",new RobaSifarnikMP().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		// A raw list, so that the RobaSifarnikMP objects, which getSifarnikMPFromSoap declares as
		// RobaSifarnikVP, can leave under the ArrayList<RobaSifarnikMP> return type.
		ArrayList kartica = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			kartica=getSifarnikMPFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			kartica = new ArrayList<RobaSifarnikMP>();
		}

		return kartica;
	}

	/*--------------------------------------------- KOMITENTSKA KARTICA ----------------------------*/

	public static ArrayList<KomitArt> Ksoap2SerilisationKomitArtProd(String deviceid, String parametar, String sifpro, String sifart, String URL){
		// Asks getKomitArt about article sifart. The buyer parametar is sent as sifkup and the
		// object sifpro as mpobj. Here URL is the last argument, whereas most methods take it just
		// before deviceid.
		WSDLData constants = new WSDLData("getKomitArt", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("sifkup", parametar);
		request.addProperty("mpobj", sifpro);
		request.addProperty("sifart", sifart);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getKomitArt",new KomitArt().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<KomitArt> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// getKomitArtFromSoap catches its own parsing errors and returns the rows read so far,
			// so a short last record here does not empty the whole list as it does in the other
			// fetch methods.
			usli = getKomitArtFromSoap(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			usli = new ArrayList<KomitArt>();
		}

		return usli;
	}

	public static ArrayList<Komercijalisti> Ksoap2SerilisationKomercijalisti(String deviceid, String nivo, String filijala, String komercijalista){
		WSDLData constants = new WSDLData("getKomercijalisti", filijala);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);
		request.addProperty("filijala", nivo);
		request.addProperty("lice", komercijalista);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getKomercijalisti",new KomitArt().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList<Komercijalisti> usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			// The reply is parsed as triples of sifra, lice and naziv into Komercijalisti; for
			// example, six properties give two entries.
			usli = getKomercijalistiFromSoap(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			usli = new ArrayList<Komercijalisti>();
		}

		return usli;
	}

	/*--------------------------------------------- PRIJEM ROBE ----------------------------*/

	public static ArrayList<Komercijalisti> Ksoap2SerilisationPronadjiArtikalPrijem(String objekat, String sifkom, String URL, String deviceid){
		// Looks up an article by barkod for the object objekat through getArtikalPrijem. The
		// six-property rows become ModelPredPr objects with their quantity preset to "0", and they
		// are returned in a list declared as Komercijalisti, so callers cast each element to
		// ModelPredPr.
		WSDLData constants = new WSDLData("getArtikalPrijem", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		// Every lookup from this method is sent with tip set to MP, whatever the caller passes in.
		request.addProperty("tip", "MP");
		request.addProperty("obj", objekat);
		request.addProperty("barkod", sifkom);
		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getArtikalPrijem",new KomitArt().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList komercijalisti = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			komercijalisti = getArtikalPrijemFromSoap(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			komercijalisti = new ArrayList<Komercijalisti>();
		}

		return komercijalisti;
	}

	public static String Ksoap2SerilisationUpisiArtikalPrijem(String datum, String objekat, String partner, String dokument, String barkod, String kolicina, String URL, String deviceid){
		// Writes one received quantity through setArtikalPrijem and returns the server's first
		// reply property as text. On failure it returns the exception's toString instead, so
		// callers can tell the two cases apart only by the content of the string.
		WSDLData constants = new WSDLData("setArtikalPrijem", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		// The argument names differ from the property names sent: datum goes out as dob, objekat
		// as obj, partner as vez_dok, dokument as dok and kolicina as kol.
		request.addProperty("dob", datum);
		request.addProperty("obj", objekat);
		request.addProperty("vez_dok", partner);
		request.addProperty("dok", dokument);
		request.addProperty("barkod", barkod);
		request.addProperty("kol", kolicina);
		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"setArtikalPrijem",new KomitArt().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		String usli = "";

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli = result.getPropertyAsString(0);
		}
		catch(Exception e) {
			e.printStackTrace();
			// e.toString() puts the exception's class name and message into the returned string,
			// which the caller receives in the same place as a normal reply.
			usli = e.toString();
		}
		return usli;
	}

	/*--------------------------------------------- PRAZNJENJE LISTE ----------------------------*/

	public static String Ksoap2SerilisationObrisiPredPr(String dok1, String dok2, String dok3, String dok4, String URL, String deviceid){
		// Calls deleteArtikalPrijem with four keys, dok1 to dok4, sent as dob, obj, vez_dok and
		// dok in that order. Like the write call, it returns the first reply property or, on
		// failure, the exception text.
		WSDLData constants = new WSDLData("deleteArtikalPrijem", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("dob", dok1);
		request.addProperty("obj", dok2);
		request.addProperty("vez_dok", dok3);
		request.addProperty("dok", dok4);
		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"deleteArtikalPrijem",new KomitArt().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		String usli = "";

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli = result.getPropertyAsString(0);
		}
		catch(Exception e) {
			e.printStackTrace();
			usli = e.toString();
		}
		return usli;
	}

	/*---------------------------------------- RUTNA KARTA ------------------------------------*/

	public static ArrayList Ksoap2SerilisationRutKarta(String URL, String deviceid, String param1){
		// Loads the route card for lice, passed in as param1, from getRutKarta. No type mapping is
		// registered, and getRutKartaFromSoap reads ten properties per ModelRutKarta row.
		WSDLData constants = new WSDLData("getRutKarta",URL);
		SoapObject request = new SoapObject(constants.NAMESPACE,constants.METHOD_NAME);
		request.addProperty("deviceid", deviceid);
		request.addProperty("lice",param1);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL,300000);
		// The list is created non-null and then replaced on both paths; the raw ArrayList return
		// type hides the ModelRutKarta element type from callers.
		ArrayList<ModelRutKarta> rutKarta = new ArrayList();

		try
		{
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			rutKarta =  getRutKartaFromSoap(result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			rutKarta = new ArrayList();
		}

		return rutKarta;
	}
	
	/*----------------------------------------- SLUZBENI PARAMETRI --------------------------------------*/
	
	public static ArrayList<String> Ksoap2SerilisationGetParametri(String URL, String deviceid){
		// Reads parameter and value pairs from getParametri. The elements are ModelParametri even
		// though the return type says ArrayList<String>, so a caller that uses them as strings
		// gets a ClassCastException.
		WSDLData constants = new WSDLData("getParametri", URL);
		SoapObject request = new SoapObject(constants.NAMESPACE, constants.METHOD_NAME);

		request.addProperty("deviceid", deviceid);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.setOutputSoapObject(request);

		soapEnvelope.addMapping(constants.NAMESPACE,"getParametri",new ModelParametri().getClass());
		HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.URL, 300000);

		ArrayList usli = null;

		try {
			androidHttpTransport.call(constants.SOAP_ACTION, soapEnvelope);
			SoapObject result=(SoapObject)soapEnvelope.bodyIn;
			usli = getParametriFromSoap(result);
		} catch (Exception e) {
			e.printStackTrace();
			usli = new ArrayList<String>();
		}

		return usli;
	}
	
	/*----------------------------------------- PARSER ------------------------------------------*/
	
	/*------------------------ finansijska poglavlja ---------------------------*/
	public static ArrayList<FinPazar> getMPPazarFromSoap(SoapObject result) {
		// Stride four: sifra, naziv, adresa, pazar. As in every fixed-width parser below, i always
		// points at the first property of a record, and a count that is not a multiple of the
		// stride makes the last read run past the end and throw to the caller.
		ArrayList<FinPazar> propertyList = new ArrayList<FinPazar>();

		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			FinPazar model= new FinPazar();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setAdresa(result.getPropertyAsString(i+2).toString());
			model.setPazar(result.getPropertyAsString(i+3).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	// Returns the raw property strings, one entry per property
	public static ArrayList<FinPazarPoSatu> getMPPazarPoSatuFromSoap(SoapObject result) {
		ArrayList sateArray = new ArrayList();

		int i = 0;
		for (i = 0; i < result.getPropertyCount(); i++) {
			// Without a stride any property count works, including zero, which gives an empty
			// list; for example, five properties give five strings in reply order.
			sateArray.add(result.getPropertyAsString(i).toString());
		}

		return sateArray;
	}

	public static ArrayList<FinPazarRobnoZbirno> getMPPazarRobnoZbirnoFromSoap(SoapObject result) {
		// Logs the raw property count under the tag Proba before parsing. With a stride of five,
		// fifteen properties give three FinPazarRobnoZbirno rows.
		Log.w("Proba", "zbirno: " + result.getPropertyCount());
		ArrayList<FinPazarRobnoZbirno> propertyList = new ArrayList<FinPazarRobnoZbirno>();
		for (int i = 0; i < result.getPropertyCount(); i=i+5) {
			FinPazarRobnoZbirno model= new FinPazarRobnoZbirno();
			model.setObjekat(result.getPropertyAsString(i).toString());
			model.setUkupno(result.getPropertyAsString(i+1).toString());
			model.setGotovina(result.getPropertyAsString(i+2).toString());
			model.setKartica(result.getPropertyAsString(i+3).toString());
			model.setCek(result.getPropertyAsString(i+4).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*--------------------------- Specifikacija dok --------------------------------*/
	public static ArrayList<SpecDok> getSpecDokFromSoap(SoapObject result) {
		// Five properties per SpecDok, in the order sifdok, ukupnodok, iznos, rabat, ruc.
		ArrayList<SpecDok> propertyList = new ArrayList<SpecDok>();
		for (int i = 0; i < result.getPropertyCount(); i=i+5) {

			SpecDok model= new SpecDok();
			model.setSifdok(result.getPropertyAsString(i).toString());
			model.setUkupnodok(result.getPropertyAsString(i+1).toString());
			model.setIznos(result.getPropertyAsString(i+2).toString());
			model.setRabat(result.getPropertyAsString(i+3).toString());
			model.setRuc(result.getPropertyAsString(i+4).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<Dokument> getDokumentFromSoap(SoapObject result) {
		// Fourteen properties per Dokument, running from siffil, sifdok and brojdok through to
		// mpobjekat and masa. Values are matched by index only, so the setter order must follow
		// the server's field order exactly.
		ArrayList<Dokument> propertyList = new ArrayList<Dokument>();
		for (int i = 0; i < result.getPropertyCount(); i=i+14) {

			Dokument model= new Dokument();
			model.setSiffil(result.getPropertyAsString(i).toString());
			model.setSifdok(result.getPropertyAsString(i+1).toString());
			model.setBrojdok(result.getPropertyAsString(i+2).toString());
			model.setDatum(result.getPropertyAsString(i+3).toString());
			model.setValuta(result.getPropertyAsString(i+4).toString());
			model.setKomit(result.getPropertyAsString(i+5).toString());
			model.setIznos(result.getPropertyAsString(i+6).toString());
			model.setRabat(result.getPropertyAsString(i+7).toString());
			model.setRuc(result.getPropertyAsString(i+8).toString());
			model.setLice(result.getPropertyAsString(i+9).toString());
			model.setIme(result.getPropertyAsString(i+10).toString());
			model.setBrstavki(result.getPropertyAsString(i+11).toString());
			model.setMpobjekat(result.getPropertyAsString(i+12).toString());
			model.setMasa(result.getPropertyAsString(i+13).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<DokumentStavke> getDokumentStavkeFromSoap(SoapObject result) {
		// Nine properties per item; for example, eighteen properties give two DokumentStavke built
		// from indexes 0–8 and 9–17.
		ArrayList<DokumentStavke> propertyList = new ArrayList<DokumentStavke>();
		for (int i = 0; i < result.getPropertyCount(); i=i+9) {

			DokumentStavke model= new DokumentStavke();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setJm(result.getPropertyAsString(i+2).toString());
			model.setKol(result.getPropertyAsString(i+3).toString());
			model.setNabcena(result.getPropertyAsString(i+4).toString());
			model.setRabat(result.getPropertyAsString(i+5).toString());
			model.setProdval(result.getPropertyAsString(i+6).toString());
			model.setFaktcena(result.getPropertyAsString(i+7).toString());
			model.setVred(result.getPropertyAsString(i+8).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<TerenskaTrebovanja> getTerTrebovanjaFromSoap(SoapObject result) {
		// Six properties per TerenskaTrebovanja: saradnik, brojtreb, magvred, rabat, rabatproc and
		// ukupno.
		ArrayList<TerenskaTrebovanja> propertyList = new ArrayList<TerenskaTrebovanja>();
		for (int i = 0; i < result.getPropertyCount(); i=i+6) {

			TerenskaTrebovanja model= new TerenskaTrebovanja();
			model.setSaradnik(result.getPropertyAsString(i).toString());
			model.setBrojtreb(result.getPropertyAsString(i+1).toString());
			model.setMagvred(result.getPropertyAsString(i+2).toString());
			model.setRabat(result.getPropertyAsString(i+3).toString());
			model.setRabatproc(result.getPropertyAsString(i+4).toString());
			model.setUkupno(result.getPropertyAsString(i+5).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*------------------------------- KOMERCIJALNI IZVESTAJ ----------------------------------*/
	/**** PROME VP *******/
	public static ArrayList<ProdajaVP> getProdajaVPFromSoap(SoapObject result) {
		// Nine properties per ProdajaVP, in the order sifra, naziv, jm, kol, procena, ukupno,
		// rabat, rabatproc, ruc.
		ArrayList<ProdajaVP> propertyList = new ArrayList<ProdajaVP>();
		for (int i = 0; i < result.getPropertyCount(); i=i+9) {

			ProdajaVP model= new ProdajaVP();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setJm(result.getPropertyAsString(i+2).toString());
			model.setKol(result.getPropertyAsString(i+3).toString());
			model.setProcena(result.getPropertyAsString(i+4).toString());
			model.setUkupno(result.getPropertyAsString(i+5).toString());
			model.setRabat(result.getPropertyAsString(i+6).toString());
			model.setRabatproc(result.getPropertyAsString(i+7).toString());
			model.setRuc(result.getPropertyAsString(i+8).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<ProdajaVP> getProdajaVPMagFromSoap(SoapObject result) {
		// Builds five-property ProdajaVPMag rows into a raw list, which is how they leave under
		// the declared ProdajaVP element type.
		ArrayList propertyList = new ArrayList();
		for (int i = 0; i < result.getPropertyCount(); i=i+5) {

			ProdajaVPMag model= new ProdajaVPMag();
			model.setPoslovnica(result.getPropertyAsString(i).toString());
			model.setPromet(result.getPropertyAsString(i+1).toString());
			model.setRabat(result.getPropertyAsString(i+2).toString());
			model.setRuc(result.getPropertyAsString(i+3).toString());
			model.setRucproc(result.getPropertyAsString(i+4).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/**** PROMET MP ******/
	public static ArrayList<ProdajaMP> getProdajaMPFromSoap(SoapObject result) {
		// Seven properties per ProdajaMP, ending with cena, vrednost and ruc; for example,
		// fourteen properties give two rows.
		ArrayList<ProdajaMP> propertyList = new ArrayList<ProdajaMP>();
		for (int i = 0; i < result.getPropertyCount(); i=i+7) {

			ProdajaMP model= new ProdajaMP();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setJm(result.getPropertyAsString(i+2).toString());
			model.setKol(result.getPropertyAsString(i+3).toString());
			model.setCena(result.getPropertyAsString(i+4).toString());
			model.setVrednost(result.getPropertyAsString(i+5).toString());
			model.setRuc(result.getPropertyAsString(i+6).toString());
			propertyList.add(model);
		}
		return propertyList;
	}
	
	public static ArrayList<ProdajaMP> getProdajaMPMagFromSoap(SoapObject result) {
		// Uses the same five-property ProdajaMPMag layout as the VP totals parser: poslovnica,
		// promet, rabat, ruc, rucproc.
		ArrayList propertyList = new ArrayList();
		for (int i = 0; i < result.getPropertyCount(); i=i+5) {

			ProdajaMPMag model= new ProdajaMPMag();
			model.setPoslovnica(result.getPropertyAsString(i).toString());
			model.setPromet(result.getPropertyAsString(i+1).toString());
			model.setRabat(result.getPropertyAsString(i+2).toString());
			model.setRuc(result.getPropertyAsString(i+3).toString());
			model.setRucproc(result.getPropertyAsString(i+4).toString());
			propertyList.add(model);
		}
		return propertyList;
	}
	
	public static ArrayList<ProdajaMP> getProdajaMPMagDatumFromSoap(SoapObject result) {
		// Matches getProdajaMPMagFromSoap line for line; only the fetch method that calls it
		// differs.
		ArrayList propertyList = new ArrayList();
		for (int i = 0; i < result.getPropertyCount(); i=i+5) {

			ProdajaMPMag model= new ProdajaMPMag();
			model.setPoslovnica(result.getPropertyAsString(i).toString());
			model.setPromet(result.getPropertyAsString(i+1).toString());
			model.setRabat(result.getPropertyAsString(i+2).toString());
			model.setRuc(result.getPropertyAsString(i+3).toString());
			model.setRucproc(result.getPropertyAsString(i+4).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/**** RANG PO PROMETU ******/
	public static ArrayList<RangPoPrometu> getRangPoPrometuFromSoap(SoapObject result) {
		// Four properties per RangPoPrometu: sifra, naziv, mesto, iznos.
		ArrayList<RangPoPrometu> propertyList = new ArrayList<RangPoPrometu>();
		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			RangPoPrometu model= new RangPoPrometu();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setMesto(result.getPropertyAsString(i+2).toString());
			model.setIznos(result.getPropertyAsString(i+3).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/**** RANG PO UPLATI ******/
	public static ArrayList<RangPoUplati> getRangPoUplatiFromSoap(SoapObject result) {
		// Uses the same four-field layout as the turnover ranking, filling RangPoUplati objects
		// instead.
		ArrayList<RangPoUplati> propertyList = new ArrayList<RangPoUplati>();
		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			RangPoUplati model= new RangPoUplati();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setMesto(result.getPropertyAsString(i+2).toString());
			model.setIznos(result.getPropertyAsString(i+3).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*----------------------------- FINANSIJSKI IZVESTAJI --------------------------------------*/
	/**** TEKUCI RACUN ******/
	public static ArrayList<TekuciRacun> getTekuciRacunFromSoap(SoapObject result) {
		// Three properties per TekuciRacun: banka, duguje and potrazuje.
		ArrayList<TekuciRacun> propertyList = new ArrayList<TekuciRacun>();
		for (int i = 0; i < result.getPropertyCount(); i=i+3) {

			TekuciRacun model= new TekuciRacun();
			model.setBanka(result.getPropertyAsString(i).toString());
			model.setDuguje(result.getPropertyAsString(i+1).toString());
			model.setPotrazuje(result.getPropertyAsString(i+2).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<FinRealRacuni> getFinRealRacuniFromSoap(SoapObject result) {
		// Seven properties per FinRealRacuni: saradnik, broj, magvred, rabat, rabatproc, komvred
		// and tona.
		ArrayList<FinRealRacuni> propertyList = new ArrayList<FinRealRacuni>();
		for (int i = 0; i < result.getPropertyCount(); i=i+7) {

			FinRealRacuni model= new FinRealRacuni();
			model.setSaradnik(result.getPropertyAsString(i).toString());
			model.setBroj(result.getPropertyAsString(i+1).toString());
			model.setMagvred(result.getPropertyAsString(i+2).toString());
			model.setRabat(result.getPropertyAsString(i+3).toString());
			model.setRabatproc(result.getPropertyAsString(i+4).toString());
			model.setKomvred(result.getPropertyAsString(i+5).toString());
			model.setTona(result.getPropertyAsString(i+6).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<FinRealTerTreb> getFinTerTrebFromSoap(SoapObject result) {
		// Uses the same seven-field layout as getFinRealRacuniFromSoap but fills FinRealTerTreb.
		ArrayList<FinRealTerTreb> propertyList = new ArrayList<FinRealTerTreb>();
		for (int i = 0; i < result.getPropertyCount(); i=i+7) {

			FinRealTerTreb model= new FinRealTerTreb();
			model.setSaradnik(result.getPropertyAsString(i).toString());
			model.setBroj(result.getPropertyAsString(i+1).toString());
			model.setMagvred(result.getPropertyAsString(i+2).toString());
			model.setRabat(result.getPropertyAsString(i+3).toString());
			model.setRabatproc(result.getPropertyAsString(i+4).toString());
			model.setKomvred(result.getPropertyAsString(i+5).toString());
			model.setTona(result.getPropertyAsString(i+6).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<FinRealPredracuni> getFinPredracuniFromSoap(SoapObject result) {
		// Uses the same seven-field layout again, this time into FinRealPredracuni.
		ArrayList<FinRealPredracuni> propertyList = new ArrayList<FinRealPredracuni>();
		for (int i = 0; i < result.getPropertyCount(); i=i+7) {

			FinRealPredracuni model= new FinRealPredracuni();
			model.setSaradnik(result.getPropertyAsString(i).toString());
			model.setBroj(result.getPropertyAsString(i+1).toString());
			model.setMagvred(result.getPropertyAsString(i+2).toString());
			model.setRabat(result.getPropertyAsString(i+3).toString());
			model.setRabatproc(result.getPropertyAsString(i+4).toString());
			model.setKomvred(result.getPropertyAsString(i+5).toString());
			model.setTona(result.getPropertyAsString(i+6).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<FinRealPredracuni> getFinPredracuniZbirnoFromSoap(SoapObject result) {
		// Three properties per row into ProdajaVP0C, gathered in a raw list so they can leave
		// under the declared FinRealPredracuni type.
		ArrayList propertyList = new ArrayList();
		for (int i = 0; i < result.getPropertyCount(); i=i+3) {

			ProdajaVP0C model= new ProdajaVP0C();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setKolicina(result.getPropertyAsString(i+2).toString());
			propertyList.add(model);
		}
		return propertyList;
	}
	
	public static ArrayList<FinRealProfakture> getFinProfaktureFromSoap(SoapObject result) {
		// Seven properties per FinRealProfakture; the seventh is stored as masa.
		ArrayList<FinRealProfakture> propertyList = new ArrayList<FinRealProfakture>();
		for (int i = 0; i < result.getPropertyCount(); i=i+7) {

			FinRealProfakture model= new FinRealProfakture();
			model.setSaradnik(result.getPropertyAsString(i).toString());
			model.setBroj(result.getPropertyAsString(i+1).toString());
			model.setMagvred(result.getPropertyAsString(i+2).toString());
			model.setRabat(result.getPropertyAsString(i+3).toString());
			model.setRabatproc(result.getPropertyAsString(i+4).toString());
			model.setKomvred(result.getPropertyAsString(i+5).toString());
			model.setMasa(result.getPropertyAsString(i+6).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<FinIzvod> getFinIzvodFromSoap(SoapObject result) {
		// Four properties per FinIzvod: komitent, datum, iznos, dp.
		ArrayList<FinIzvod> propertyList = new ArrayList<FinIzvod>();
		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			FinIzvod model= new FinIzvod();
			model.setKomitent(result.getPropertyAsString(i).toString());
			model.setDatum(result.getPropertyAsString(i+1).toString());
			model.setIznos(result.getPropertyAsString(i+2).toString());
			model.setDp(result.getPropertyAsString(i+3).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*--------------------------------------- SIFARNIK ---------------------------------*/
	
	public static ArrayList<UserData> getUserDataFromSoap(SoapObject result){
		// Ten properties per user, from lice and username through pib and the tekuci racun value
		// at offset nine. A reply with no properties gives an empty list.
		ArrayList<UserData> propertyList = new ArrayList<UserData>();
		for (int i = 0; i < result.getPropertyCount(); i=i+10) {

			UserData model= new UserData();
			model.setLice(result.getPropertyAsString(i).toString());
			model.setUsername(result.getPropertyAsString(i+1).toString());
			model.setLozinka(result.getPropertyAsString(i + 2).toString());
			model.setNivo(result.getPropertyAsString(i+3).toString());
			model.setIme(result.getPropertyAsString(i+4).toString());
			model.setFirma(result.getPropertyAsString(i+5).toString());
			model.setAdresa(result.getPropertyAsString(i+6).toString());
			model.setMesto(result.getPropertyAsString(i+7).toString());
			model.setPib(result.getPropertyAsString(i+8).toString());
			model.settekuciracun(result.getPropertyAsString(i+9).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*------------------- SIFARNIK VP ---------------------------*/
	public static ArrayList<RobaSifarnikVP> getSifarnikVPFromSoap(SoapObject result) {
		// Nine properties per RobaSifarnikVP; rezerv at offset eight is the one field the MP
		// layout does not have.
		ArrayList<RobaSifarnikVP> propertyList = new ArrayList<RobaSifarnikVP>();
		for (int i = 0; i < result.getPropertyCount(); i=i+9) {

			RobaSifarnikVP model= new RobaSifarnikVP();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setBarkod(result.getPropertyAsString(i+2).toString());
			model.setJm(result.getPropertyAsString(i+3).toString());
			model.setKol(result.getPropertyAsString(i+4).toString());
			model.setCena(result.getPropertyAsString(i+5).toString());
			model.setDob(result.getPropertyAsString(i+6).toString());
			model.setProi(result.getPropertyAsString(i+7).toString());
			model.setRezerv(result.getPropertyAsString(i+8).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

    // Flattens each 18-property record into consecutive strings
    public static ArrayList<ArtikalData> getArtikalDataFromSoap(SoapObject result) {
        ArrayList arlObj = new ArrayList();
        // Logs the property count before the loop and the list size after it. The two match
        // whenever the loop finishes, because every property is copied; for example, 36 and 36.
        Log.w("Test", "Velicina niza: " + result.getPropertyCount());
        for (int i = 0; i < result.getPropertyCount(); i=i+18){

            arlObj.add(result.getPropertyAsString(i).toString());
            arlObj.add(result.getPropertyAsString(i + 1).toString());
            arlObj.add(result.getPropertyAsString(i + 2).toString());
            arlObj.add(result.getPropertyAsString(i + 3).toString());
            arlObj.add(result.getPropertyAsString(i+4).toString());
            arlObj.add(result.getPropertyAsString(i+5).toString());
            arlObj.add(result.getPropertyAsString(i+6).toString());
            arlObj.add(result.getPropertyAsString(i+7).toString());
            arlObj.add(result.getPropertyAsString(i+8).toString());
            arlObj.add(result.getPropertyAsString(i+9).toString());
            arlObj.add(result.getPropertyAsString(i+10).toString());
            arlObj.add(result.getPropertyAsString(i+11).toString());
            arlObj.add(result.getPropertyAsString(i+12).toString());
            arlObj.add(result.getPropertyAsString(i+13).toString());
            arlObj.add(result.getPropertyAsString(i+14).toString());
            arlObj.add(result.getPropertyAsString(i+15).toString());
            arlObj.add(result.getPropertyAsString(i+16).toString());
            arlObj.add(result.getPropertyAsString(i+17).toString());
        }
        Log.w("Test", "Velicina niza 2: " + arlObj.size());
        return arlObj;
    }

    public static ArrayList<RobaSifarnikVP> getSifarnikMPFromSoap(SoapObject result) {
        // Eight properties per RobaSifarnikMP. The raw list carries them out under the declared
        // RobaSifarnikVP type, so callers cast each element to RobaSifarnikMP.
        ArrayList propertyList = new ArrayList();
        for (int i = 0; i < result.getPropertyCount(); i=i+8) {

            RobaSifarnikMP model= new RobaSifarnikMP();
            model.setSifra(result.getPropertyAsString(i).toString());
            model.setNaziv(result.getPropertyAsString(i+1).toString());
            model.setBarkod(result.getPropertyAsString(i+2).toString());
            model.setJm(result.getPropertyAsString(i+3).toString());
            model.setKol(result.getPropertyAsString(i+4).toString());
            model.setCena(result.getPropertyAsString(i+5).toString());
            model.setDob(result.getPropertyAsString(i+6).toString());
            model.setProi(result.getPropertyAsString(i+7).toString());
            propertyList.add(model);
        }
        return propertyList;
    }

	/*-------------------- SIFARNIK MPObjekata -----------------------*/
	public static ArrayList<SifMPObjekata> getSifMPObjekataFromSoap(SoapObject result) {
		// Triples of sifra, naziv and posl into SifMPObjekata.
		ArrayList<SifMPObjekata> propertyList = new ArrayList<SifMPObjekata>();
		for (int i = 0; i < result.getPropertyCount(); i=i+3) {
			SifMPObjekata model= new SifMPObjekata();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			model.setPosl(result.getPropertyAsString(i+2).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*-------------------- SIFARNIK Filijala -----------------------*/
	public static ArrayList<SifFilijala> getSifFilijalaFromSoap(SoapObject result) {
		// Triples of sifra, naziv and fokus into SifFilijala.
		ArrayList<SifFilijala> propertyList = new ArrayList<SifFilijala>();
		for (int i = 0; i < result.getPropertyCount(); i=i+3) {
			SifFilijala model= new SifFilijala();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i + 1).toString());
			model.setFokus(result.getPropertyAsString(i+2).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

    /*--------------------- SIFARNIK Magacina ---------------------*/
    public static ArrayList<SifMagacina> getSifMagacinaFromSoap(SoapObject result) {
        // Triples of sifra, opis and fil into SifMagacina.
        ArrayList<SifMagacina> propertyList = new ArrayList<SifMagacina>();
        for (int i = 0; i < result.getPropertyCount(); i=i+3) {
            SifMagacina model= new SifMagacina();
            model.setSifra(result.getPropertyAsString(i).toString());
            model.setOpis(result.getPropertyAsString(i + 1).toString());
            model.setFil(result.getPropertyAsString(i+2).toString());
            propertyList.add(model);
        }
        return propertyList;
    }

	/*----------------------- KOMITENTI ------------------------------*/

	public static ArrayList<KomitSifarnik> getKomitSifarnikFromSoap(SoapObject result){
		// Five properties per KomitSifarnik: sifra, naziv, mestoadresa, telefon, pib.
		ArrayList<KomitSifarnik> propertyList = new ArrayList<KomitSifarnik>();

		for (int i = 0; i < result.getPropertyCount(); i=i+5) {

			KomitSifarnik model= new KomitSifarnik();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i + 1).toString());
			model.setMestoadresa(result.getPropertyAsString(i+2).toString());
			model.setTelefon(result.getPropertyAsString(i+3).toString());
			model.setPib(result.getPropertyAsString(i+4).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/**************************** PROI  *******************************************/
	public static ArrayList<ModelPredPr> getPredPrFromSoap(SoapObject result) {
		// Six properties per ModelPredPr, with the reply's kolicina at offset three and barkod at
		// offset five.
		ArrayList<ModelPredPr> propertyList = new ArrayList<ModelPredPr>();
		for (int i = 0; i < result.getPropertyCount(); i=i+6) {
			ModelPredPr model= new ModelPredPr();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i + 1).toString());
			model.setCena(result.getPropertyAsString(i+2).toString());
			model.setKolicina(result.getPropertyAsString(i+3).toString());
			model.setJm(result.getPropertyAsString(i+4).toString());
			model.setBarkod(result.getPropertyAsString(i+5).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	// A single property is the service's message string; otherwise a header record followed by periods
	public static ArrayList<ModelNBS> getNBSFromSoap(SoapObject result){
		ArrayList propertyList = new ArrayList();
		ModelNBS model= new ModelNBS();

		// With exactly one property, the else branch stores it as a String. With none, reading
		// index 0 throws, and the fetch method then returns an empty list.
		if(result.getPropertyCount() > 1){

			model = new ModelNBS();
			model.setKomit(result.getPropertyAsString(0).toString());
			model.setBlokada(result.getPropertyAsString(1).toString());
			model.setUkupno(result.getPropertyAsString(2).toString());
			propertyList.add(model);

			// The periods start after the three header values. For example, nine properties give
			// the header from 0–2 and periods from 3–5 and 6–8, which makes three list entries.
			for(int i = 3; i < result.getPropertyCount(); i=i+3){
				ModelNBS tmp = new ModelNBS();
				tmp.setOdDat(result.getPropertyAsString(i).toString());
				tmp.setDoDat(result.getPropertyAsString(i+1).toString());
				tmp.setIznos(result.getPropertyAsString(i+2).toString());
				propertyList.add(tmp);
			}
		}
		else propertyList.add(result.getPropertyAsString(0).toString());

		return propertyList;
	}

	/*--------------------------------- PROIZVODI I USLUGE ---------------------------------*/

	public static ArrayList<ProdUsl> getProdUslFromSoap(SoapObject result){
		// Moves five properties per record and fills proi, rabat and valuta from the first three
		// of each.
		ArrayList<ProdUsl> propertyList = new ArrayList<ProdUsl>();

		for (int i = 0; i < result.getPropertyCount(); i=i+5) {

			ProdUsl model= new ProdUsl();
			model.setProi(result.getPropertyAsString(i).toString());
			model.setRabat(result.getPropertyAsString(i + 1).toString());
			model.setValuta(result.getPropertyAsString(i+2).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*--------------------------------- SPECIJALNI USLOVI ---------------------------------*/

	public static ArrayList<SpecUsl> getSpecUslFromSoap(SoapObject result){
		// Moves four properties per record and fills artikal, dob and rabat from the first three
		// of each.
		ArrayList<SpecUsl> propertyList = new ArrayList<SpecUsl>();

		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			SpecUsl model= new SpecUsl();
			model.setArtikal(result.getPropertyAsString(i).toString());
			model.setDob(result.getPropertyAsString(i + 1).toString());
			model.setRabat(result.getPropertyAsString(i+2).toString());
			propertyList.add(model);
		}

		return propertyList;
	}
	
	/*----------------------- MPOBJEKT PARTNER -----------------------*/
	public static ArrayList<MPObjekt> getMPObjektFromSoap(SoapObject result){
		// Four properties per MPObjekt: obj, adresa, tel, mesto.
		ArrayList<MPObjekt> propertyList = new ArrayList<MPObjekt>();

		for(int i = 0; i < result.getPropertyCount(); i=i+4){
			MPObjekt model=new MPObjekt();
			model.setObj(result.getPropertyAsString(i).toString());
			model.setAdresa(result.getPropertyAsString(i+1).toString());
			model.setTel(result.getPropertyAsString(i+2).toString());
			model.setMesto(result.getPropertyAsString(i+3).toString());
			propertyList.add(model);
		}

		return propertyList;
	}
	
	public static ArrayList<MPObjekt> getMPObjektPrijemFromSoap(SoapObject result){
		// Pairs of sifra and naziv become ModelMPObj objects in a raw list, so they can leave
		// under the declared MPObjekt type.
		ArrayList propertyList = new ArrayList();
		
		for(int i = 0; i < result.getPropertyCount(); i=i+2){
			ModelMPObj model=new ModelMPObj();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i+1).toString());
			propertyList.add(model);
		}

		return propertyList;
	}

	/*---------------------------- GARANCIJE---------------------------------------------*/

	public static ArrayList<KomitGarancije> getKomitGarancijeFromSoap(SoapObject result ){
		// Four properties per record, stored in order as garan1 through garan4.
		ArrayList<KomitGarancije> propertyList = new ArrayList<KomitGarancije>();

		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			KomitGarancije model= new KomitGarancije();
			model.setGaran1(result.getPropertyAsString(i).toString());
			model.setGaran2(result.getPropertyAsString(i + 1).toString());
			model.setGaran3(result.getPropertyAsString(i+2).toString());
			model.setGaran4(result.getPropertyAsString(i+3).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*----------------------------- INFO -----------------------------------------*/

	public static ArrayList<KomitInfo> getKomitInfoFromSoap(SoapObject result ){
		// Moves four properties per record and keeps only the first; for example, eight properties
		// give two KomitInfo entries, from positions 0 and 4.
		ArrayList<KomitInfo> propertyList = new ArrayList<KomitInfo>();

		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			KomitInfo model= new KomitInfo();
			model.setKm_izntol(result.getPropertyAsString(i).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*---------------------------- ZALIHA ----------------------------------------*/

	public static ArrayList<ZalihaVP> getZalihaVPFromSoap(SoapObject result ){
		// Four properties per ZalihaVP: mag, opis, zaliha, artstanje.
		ArrayList<ZalihaVP> propertyList = new ArrayList<ZalihaVP>();

		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			ZalihaVP model= new ZalihaVP();
			model.setMag(result.getPropertyAsString(i).toString());
			model.setOpis(result.getPropertyAsString(i + 1).toString());
			model.setZaliha(result.getPropertyAsString(i+2).toString());
			model.setArtstanje(result.getPropertyAsString(i+3).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<ZalihaMP> getZalihaMPFromSoap(SoapObject result ){
		// Four properties per ZalihaMP: radnja, mesto, zaduz, razduz.
		ArrayList<ZalihaMP> propertyList = new ArrayList<ZalihaMP>();

		for (int i = 0; i < result.getPropertyCount(); i=i+4) {

			ZalihaMP model= new ZalihaMP();
			model.setRadnja(result.getPropertyAsString(i).toString());
			model.setMesto(result.getPropertyAsString(i + 1).toString());
			model.setZaduz(result.getPropertyAsString(i+2).toString());
			model.setRazduz(result.getPropertyAsString(i + 3).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*-------------------------------- KOMITENTSKA KARTICA -----------------------------------------*/

	public static ArrayList<KomitKartica> getKomitKarticaFromSoap(SoapObject result){
		// Eleven properties per entry, with offsets 2, 6 and 9 not read. So datum, valuta, sifdok,
		// opis, brojdok, iznos, dug and sifposl come from offsets 0, 1, 3, 4, 5, 7, 8 and 10.
		ArrayList<KomitKartica> propertyList = new ArrayList<KomitKartica>();

		for (int i = 0; i < result.getPropertyCount(); i=i+11) {

			KomitKartica model= new KomitKartica();
			model.setDatum(result.getPropertyAsString(i).toString());
			model.setValuta(result.getPropertyAsString(i + 1).toString());
			model.setSifdok(result.getPropertyAsString(i + 3).toString());
			model.setOpis(result.getPropertyAsString(i + 4).toString());
			model.setBrojdok(result.getPropertyAsString(i+5).toString());
			model.setIznos(result.getPropertyAsString(i+7).toString());
			model.setDug(result.getPropertyAsString(i+8).toString());
			model.setSifposl(result.getPropertyAsString(i+10).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<KomitPodvalute> getKomitPodvaluteFromSoap(SoapObject result){
		// Pairs of datum and iznos; for example, four properties give two KomitPodvalute.
		ArrayList<KomitPodvalute> propertyList = new ArrayList<KomitPodvalute>();

		for (int i = 0; i < result.getPropertyCount(); i=i+2) {

			KomitPodvalute model= new KomitPodvalute();
			model.setDatum(result.getPropertyAsString(i).toString());
			model.setIznos(result.getPropertyAsString(i + 1).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*----------------------------------------- ZAHVAT ------------------------------------------*/

	public static ArrayList<Duznici> getDuzniciFromSoap(SoapObject result){
		// For example, nine properties give three Duznici, starting at indexes 0, 3 and 6.
		ArrayList<Duznici> propertyList = new ArrayList<Duznici>();

		// Triples of sifra, naziv, dug (getDuzniciRobno).
		for (int i = 0; i < result.getPropertyCount(); i=i+3) {

			Duznici model= new Duznici();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i + 1).toString());
			model.setDug(result.getPropertyAsString(i+2).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	/*----------------------------------------- PRIJEM ROBE ------------------------------------------*/

	public static ArrayList<KomitArt> getKomitArtFromSoap(SoapObject result){
		// Eight properties per KomitArt. The loop sits inside a try whose catch is empty, so a
		// failure keeps the rows already added. With 20 properties, the records at 0 and 8 are
		// kept and the read of index 20 ends the loop without an error.
		ArrayList<KomitArt> propertyList = new ArrayList<KomitArt>();

		try{
			for (int i = 0; i < result.getPropertyCount(); i = i + 8) {

				KomitArt model = new KomitArt();
				model.setDokument(result.getPropertyAsString(i).toString());
				model.setBroj(result.getPropertyAsString(i + 1).toString());
				model.setKol(result.getPropertyAsString(i + 2).toString());
				model.setCena(result.getPropertyAsString(i + 3).toString());
				model.setRabat(result.getPropertyAsString(i + 4).toString());
				model.setDatum(result.getPropertyAsString(i + 5).toString());
				model.setValuta(result.getPropertyAsString(i + 6).toString());
				model.setIznos(result.getPropertyAsString(i + 7).toString());
				propertyList.add(model);
			}
		} catch(Exception e){}
		return propertyList;
	}
	
	public static ArrayList<Komercijalisti> getKomercijalistiFromSoap(SoapObject result){
		ArrayList<Komercijalisti> propertyList = new ArrayList<Komercijalisti>();

		for (int i = 0; i < result.getPropertyCount(); i=i+3) {

			Komercijalisti model= new Komercijalisti();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setLice(result.getPropertyAsString(i + 1).toString());
			model.setNaziv(result.getPropertyAsString(i + 2).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<ModelPredPr> getArtikalPrijemFromSoap(SoapObject result){

		ArrayList<ModelPredPr> propertyList = new ArrayList<ModelPredPr>();

		for (int i = 0; i < result.getPropertyCount(); i=i+6) {
			ModelPredPr model= new ModelPredPr();
			model.setSifra(result.getPropertyAsString(i).toString());
			model.setNaziv(result.getPropertyAsString(i + 1).toString());
			model.setCena(result.getPropertyAsString(i+2).toString());
			model.setKolicina("0");
			model.setJm(result.getPropertyAsString(i+4).toString());
			model.setBarkod(result.getPropertyAsString(i+5).toString());
			propertyList.add(model);
		}
		return propertyList;

	}
	
	/*----------------------------------------- SLUZBENI PARAMETRI ------------------------------------*/
	
	public static ArrayList<ModelParametri> getParametriFromSoap(SoapObject result){
		// Pairs of param and vred; for example, six properties give three ModelParametri.
		ArrayList<ModelParametri> propertyList = new ArrayList<ModelParametri>();
		for(int i=0;i<result.getPropertyCount();i=i+2){
			
			ModelParametri model = new ModelParametri();
			model.setParam(result.getPropertyAsString(i).toString());
			model.setVred(result.getPropertyAsString(i+1).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

	public static ArrayList<ModelRutKarta> getRutKartaFromSoap(SoapObject result){
		// Ten properties per ModelRutKarta, from mo_sifkom and km_naziv through mo_linprev and
		// mo_adresa.
		ArrayList<ModelRutKarta> propertyList = new ArrayList<ModelRutKarta>();

		for (int i = 0; i < result.getPropertyCount(); i=i+10) {
			ModelRutKarta model= new ModelRutKarta();
			model.setMo_sifkom(result.getPropertyAsString(i).toString());
			model.setKm_naziv(result.getPropertyAsString(i+1).toString());
			model.setMo_sifobj(result.getPropertyAsString(i+2).toString());
			model.setMo_komerc(result.getPropertyAsString(i+3).toString());
			model.setMo_rutakom(result.getPropertyAsString(i+4).toString());
			model.setRk_naziv(result.getPropertyAsString(i+5).toString());
			model.setMo_redlin(result.getPropertyAsString(i+6).toString());
			model.setMo_redrut(result.getPropertyAsString(i+7).toString());
			model.setMo_linprev(result.getPropertyAsString(i+8).toString());
			model.setMo_adresa(result.getPropertyAsString(i+9).toString());
			propertyList.add(model);
		}
		return propertyList;
	}

}
