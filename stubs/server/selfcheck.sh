#!/bin/bash
# Self-check of the ERP stand-in (start it first: mvn -q -f stubs/server/pom.xml compile exec:java): posts SOAP 1.1 requests
# shaped like the app's and prints each op's <return> values, then fetches a device database over FTP.
URL=http://127.0.0.1:8080/Skorpio/SkorpioService?WSDL
soap() { # soap OP name=value ...
	local op=$1 body=""; shift
	for kv in "$@"; do body+="<${kv%%=*} i:type=\"d:string\">${kv#*=}</${kv%%=*}>"; done
	echo "== $op"
	curl -s -H 'Content-Type: text/xml;charset=utf-8' -H "SOAPAction: http://server/$op" --data-binary \
		"<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header/><v:Body><n0:$op id=\"o0\" c:root=\"1\" xmlns:n0=\"http://server/\">$body</n0:$op></v:Body></v:Envelope>" \
		"$URL" | perl -ne 'print join(" | ", /<return>(.*?)<\/return>/gs), /<faultstring>(.*?)</s ? "FAULT: $1" : ""' | cut -c1-700
	echo
}
S=1234567890
soap getLozinkeUnPass deviceid=$S username=pera "password=RIXI;,.02468:&lt;&gt;@BDFH"
soap getLozinkeUnPass deviceid=$S username=pera "password=WRONG"
soap getParametri deviceid=$S
soap getRutKarta deviceid=$S lice=01
soap upisiLogAndroid deviceid=$S log="Slanje trebovanja: test"
soap getArtData deviceid=$S tip=VP sifra=100001
soap getMPArtDataForVPtrebovanje deviceid=$S obj=07 sifra=200001
soap getKomitArt deviceid=$S sifkup=00101 mpobj=001 sifart=100001
soap getKomitDugValuta deviceid=$S komit=00101
soap getKomitPodvaluta deviceid=$S km_sifra=00101 podvalute=30
soap getNBS deviceid=$S pib=108889990
soap getNBS deviceid=$S pib=101112131
soap getPoslednjeTrebovanje deviceid=$S kupac=00102 obj=001
soap getDokumentStavke deviceid=$S godina=$(date +%Y) siffil=01 sifdok=02 brojdok=000101
soap getKomitGarancije deviceid=$S sifkom=00101
soap getProdUslovi deviceid=$S sifkom=00101
soap getPartnerKartica deviceid=$S nivo=00 tipKartice=K vrstaPrikaza=1 sifra=00101
soap getKomitenti deviceid=$S lice=02 nivo=35 pretraga=
soap getMPObjekt deviceid=$S sifkom=00101
soap getKomitInfo deviceid=$S sifkom=00101
soap getKomitInfo deviceid=2345678901 sifkom=00201
soap sendKarticaAndroid deviceid=$S nivo=00 komit=00101 email=kupac@example.com vrstaPrikaza=1 tipKartice=K
soap sendCenovnik deviceid=$S email=kupac@example.com
H="0D#000007#K#1350.00#00103#1400.00#1350.00##$(date +%m/%d/%Y)#15#10:20:00####001#01#01##50.00#"
I1="0D#001#01#000007#200003#10#48.00#3#0#67#200#15#$(date +%m/%d/%Y)#10:20:00#01#01##"
I2="0D#001#01#000007#100003#5#200.00#0#0#68#100#15#$(date +%m/%d/%Y)#10:20:00#01#01##"
soap setTrebovanjeAndroid deviceid=$S dokument="$H" stavke="$I1" brStavki="1#" lice=01 mozeMinus=N
soap setTrebovanjeAndroid deviceid=$S dokument="${H//000007/000008}" stavke="$I2" brStavki="1#" lice=01 mozeMinus=N
soap verifikujTrebovanja deviceid=$S sifdok=0D lice=01
soap getPoslednjeTrebovanje deviceid=$S kupac=00103 obj=001
soap getMPTrebStake mpObjekat=07 dobavljac= vrstaSelekcije=M minZal=A "sifTip=2   " sifProi= pocDatum=$(date -d '-14 day' +%d.%m.%Y) skaldiste=DA brDanaZalihe=10
soap getMPTrebStake mpObjekat=0C dobavljac=50001 vrstaSelekcije=K minZal=R sifTip= sifProi= pocDatum=$(date -d '-14 day' +%d.%m.%Y) skaldiste=NE brDanaZalihe=7
ST="100001 #PLAZMA #x #1 #0001 #140.00 #5.00 #480.00 #12.00 #12.00 #120.00 #8600043001129 #KOM #12.00 #24.00 #219.00 #8.00 #50001 #"
soap setMPTrebovanjeAndroid deviceid=$S dokument="07 Prodavnica Liman#50001 Bambi a.d.#M - iz matične evidencije#A - apsolutna vrednost# # #01.01.2026#NE#10#" stavke="$ST" brStavki=1 iznos="3.360,00" lice=03 initPredlog="$ST" email=nabavka@example.com
soap setMPTrebovanjeAndroid deviceid=$S dokument="07#50001##A# # #01.01.2026#NE#10#" stavke="$ST" brStavki=2 iznos=0 lice=03 initPredlog= email=
soap setPopisAndroid deviceid=$S popisnaLista="100001#12#1#200001#7.5#1#"
soap getMPObjPrijem deviceid=$S
soap getKomitenti deviceid=$S lice=00 nivo=00 pretraga=50001
soap getArtikalPrijem tip=MP obj=07 barkod=8600043100028 deviceid=$S
soap setArtikalPrijem dob=50002 obj=07 vez_dok=R-123 dok=25 barkod=200001 kol=24 deviceid=$S
soap setArtikalPrijem dob=50002 obj=07 vez_dok=R-123 dok=25 barkod=200002 kol=12 deviceid=$S
soap setArtikalPrijem dob=50002 obj=07 vez_dok=R-123 dok=25 barkod=200002 kol=0 deviceid=$S
soap setArtikalPrijem dob=50002 obj=07 vez_dok=R-123 dok=25 barkod=999999 kol=1 deviceid=$S
soap getPredPrPrijem komit=50002 obj=07 brrac=R-123 dok=25
soap deleteArtikalPrijem dob=50002 obj=07 vez_dok=R-123 dok=25 deviceid=$S
soap getPredPrPrijem komit=50002 obj=07 brrac=R-123 dok=25
soap pripremaPodataka deviceid=$S tipPosla="Terensko trebovanje Android" param1=01 param2=30 sviArtikli=N
curl -s -o /tmp/matasoft$S.sqlite --user FTP_USERNAME_PLACEHOLDER:FTP_PASSWORD_PREFIXFTP_PASSWORD_PLACEHOLDER ftp://127.0.0.1:2121/matasoft$S.sqlite \
	&& echo "FTP download: $(stat -c %s /tmp/matasoft$S.sqlite) bytes"
