package com.gardaza.helpers;

public class WSDLData {

    public String NAMESPACE = "http://server/";
    public String IP_ADRESA = "";
    public String URL = "";
    public String METHOD_NAME = "";
    public String SOAP_ACTION = "";

    public WSDLData(String Method_Name, String IPAdresa) {
        METHOD_NAME = Method_Name;
        IP_ADRESA = IPAdresa;
        // Address with an explicit port is used as is, otherwise port 8080 is added
        if (IP_ADRESA.contains(":"))
            URL = "http://" + IP_ADRESA + "/Skorpio/SkorpioService?WSDL";
        else
            URL = "http://" + IP_ADRESA + ":8080/Skorpio/SkorpioService?WSDL";
        SOAP_ACTION = NAMESPACE + METHOD_NAME;
    }
}
