/*
 * Stand-in for the EC DG TAXUD VIES checksum library (cec.taxud.fiscalis.vies.common.VATValidation),
 * which no registry serves. It does the checksum work by handing on to the per-country checkXX
 * routines of gr.alranix.vat.util.VatNumberValidator; a country with no routine passes on its
 * format alone (the caller has already matched the format).
 */
package cec.taxud.fiscalis.vies.common;

import gr.alranix.vat.util.VatNumberValidator;

public class VATValidation extends VatNumberValidator {

    /** @return true when the country's checksum routine says 1 (valid). */
    public static boolean check(String vatNumber, String countryCode) {
        int result;
        switch (countryCode) {
            case "AT": result = checkAT(vatNumber); break;
            case "BE": result = checkBE(vatNumber); break;
            case "BG": result = checkBG(vatNumber); break;
            case "CY": result = checkCY(vatNumber); break;
            case "CZ": result = checkCZ(vatNumber); break;
            case "DE": result = checkDE(vatNumber); break;
            case "DK": result = checkDK(vatNumber); break;
            case "EE": result = checkEE(vatNumber); break;
            case "EL": result = checkEL(vatNumber); break;
            case "ES": result = checkES(vatNumber); break;
            case "FI": result = checkFI(vatNumber); break;
            case "FR": result = checkFR(vatNumber); break;
            case "GB": result = checkGB(vatNumber); break;
            case "XI": result = checkXI(vatNumber); break;
            case "HU": result = checkHU(vatNumber); break;
            case "IE": result = checkIE(vatNumber); break;
            case "IT": result = checkIT(vatNumber); break;
            case "LT": result = checkLT(vatNumber); break;
            case "LU": result = checkLU(vatNumber); break;
            case "LV": result = checkLV(vatNumber); break;
            case "MT": result = checkMT(vatNumber); break;
            case "NL": result = checkNL(vatNumber); break;
            case "PL": result = checkPL(vatNumber); break;
            case "PT": result = checkPT(vatNumber); break;
            case "RO": result = checkRO(vatNumber); break;
            case "SE": result = checkSE(vatNumber); break;
            case "SI": result = checkSI(vatNumber); break;
            case "SK": result = checkSK(vatNumber); break;
            default: result = 1;
        }
        return result == 1;
    }
}
