/*
 * Checks a VAT number against a two-letter country prefix in up to three stages. checkVatNumber
 * asks the nested CountryPatternMapper for an anchored regular expression and returns -1 when the
 * prefix has no entry. It returns 2 when the number does not fully match that expression. It then
 * asks VATValidation.check for a checksum verdict, returning 3 on false and 1 otherwise. The
 * protected static checkXX routines recompute a check digit, letter or remainder from a number
 * given without its prefix, and return 1 on a match and 3 otherwise; checkCZ can also return 2.
 * The only shared state is the lazily filled pattern table, read through a synchronized getter.
 */
package gr.alranix.vat.util;

import cec.taxud.fiscalis.vies.common.VATValidation;

import java.util.Calendar;
import java.util.HashMap;

public class VatNumberValidator {

    /**
     * Maps a country prefix to a format expression. Each PATTERN_ constant is a bare body, and
     * getPattern adds the anchors around it.
     */
    private static class CountryPatternMapper{
        /**
         * The group keeps top-level alternatives, such as the three Spanish forms, under both
         * anchors: "A|B" becomes "^(A|B)$" rather than "^A|B$".
         */
        private static final String PATTERN_BEGIN = "^(";
        private static final String PATTERN_END = ")$";
        private static final String PATTERN_AT = "U[0-9]{8}";
        /**
         * The optional leading zero lets both nine- and ten-digit forms match; checkBE reads the
         * last two digits either way, and parseInt drops the zero.
         */
        private static final String PATTERN_BE = "0?[2-9][0-9]{8}";
        private static final String PATTERN_BG = "[0-9]{9,10}";
        /**
         * The first two digits may not be 12 or start with 7 or 8, and the number ends in one
         * capital letter.
         */
        private static final String PATTERN_CY = "(([0234569][0-9])|(1[013-9]))[0-9]{6}[A-Z]";
        /**
         * Three shapes are accepted. One is eight digits starting 0-8. Another is nine or ten
         * digits whose third and fourth digits form a month (01-12 or 51-62), followed by a day
         * capped at 29, 30 or 31 to suit that month. The last is 6 followed by eight digits.
         */
        private static final String PATTERN_CZ = "(([0-8][0-9]{7})|((([0-4][0-9])|(5[0-3]))"+
                "(((([05][1-9])|([16][0-2]))((0[1-9])|([1-2][0-9])))|"+
                "((([05][469])|([16]1))30)|"+
                "((([05][13578])|([16][02]))31))[0-9]{3})|"+
                "(6[0-9]{8})|([0-9]{2}"+
                "(((([05][1-9])|([16][0-2]))((0[1-9])|([1-2][0-9])))|"+
                "((([05][469])|([16]1))30)|"+
                "((([05][13578])|([16][02]))31))[0-9]{4}))";
        private static final String PATTERN_DE = "[1-9][0-9]{8}";
        private static final String PATTERN_DK = "[1-9][0-9]{7}";
        private static final String PATTERN_EE = "[0-9]{9}";
        /**
         * Nine digits that are not all zero; each alternative puts a nonzero digit in a different
         * one of the nine places.
         */
        private static final String PATTERN_EL = "([0-9]{8}[1-9])|([0-9]{7}[1-9][0-9])|([0-9]{6}[1-9][0-9]{2})|([0-9]{5}[1-9][0-9]{3})|([0-9]{4}[1-9][0-9]{4})|([0-9]{3}[1-9][0-9]{5})|([0-9]{2}[1-9][0-9]{6})|([0-9][1-9][0-9]{7})|([1-9][0-9]{8})";
        /**
         * A letter, seven digits and a letter; or eight digits and a letter; or a letter A-H and
         * eight digits. checkES chooses its method from the first and last characters.
         */
        private static final String PATTERN_ES = "([A-HK-NPQRSWXYZ][0-9]{7}[A-Z])|([0-9]{8}[A-Z])|([A-H][0-9]{8})";
        private static final String PATTERN_FI = "[0-9]{8}";
        private static final String PATTERN_FR = "[A-HJ-NP-Z0-9]{2}[0-9]{9}";
        /**
         * Nine digits not all zero with an optional branch suffix 001-999, or the five-character
         * forms GD000-GD499 and HA500-HA999.
         */
        private static final String PATTERN_GB = "(((00000000[1-9])|(000[1-9][0-9]{5})|(00[1-9][0-9]{6})|([1-9][0-9]{8}))((00[1-9])|([1-9][0-9]{2}))?)|(GD[0-4][0-9]{2})|(HA[5-9][0-9]{2})";
        private static final String PATTERN_HU = "[0-9]{8}";
        /**
         * A digit, then a digit, letter, + or *, then five digits and one or two letters from A-W;
         * checkIE has a separate path for a non-digit second character.
         */
        private static final String PATTERN_IE = "[0-9][A-Z0-9+*][0-9]{5}[A-W]{1,2}";
        /**
         * Digits eight to ten must be 001-100, 120, 121, 888 or 999, and the eleventh digit is the
         * check digit.
         */
        private static final String PATTERN_IT = "[0-9]{7}((0((0[1-9])|([1-9][0-9])))|100|(12[01])|888|999)[0-9]";
        /**
         * Nine or twelve digits whose second to last digit is 1.
         */
        private static final String PATTERN_LT = "(([0-9]{7})|([0-9]{10}))1[0-9]";
        private static final String PATTERN_LU = "[0-9]{8}";
        /**
         * Either a day and month followed by seven digits, or 11 digits starting 4-9.
         */
        private static final String PATTERN_LV = "(((((0[1-9])|([1-2][0-9]))((0[1-9])|(1[0-2])))|(30((0[469])|(11)))|(31((0[13578])|(1[02]))))[0-9]{7})|([4-9][0-9]{10})";
        private static final String PATTERN_MT = "[1-9][0-9]{7}";
        /**
         * Nine digits, a letter B and a suffix 01-99; checkNL finds the B and checks only the
         * digits before it.
         */
        private static final String PATTERN_NL = "[0-9]{9}B((0[1-9])|([1-9][0-9]))";
        private static final String PATTERN_PL = "[0-9]{10}";
        private static final String PATTERN_PT = "[1-9][0-9]{8}";
        private static final String PATTERN_RO = "[0-9]{2,10}";
        /**
         * Ten digits and a suffix 01-94; checkSE drops the suffix before checking.
         */
        private static final String PATTERN_SE = "[0-9]{10}((0[1-9])|([1-8][0-9])|(9[0-4]))";
        private static final String PATTERN_SI = "[1-9][0-9]{7}";
        /**
         * The third digit may not be 0, 1, 5 or 6.
         */
        private static final String PATTERN_SK = "[1-9][0-9][2-47-9][0-9]{7}";
        private static final String PATTERN_HR = "[0-9]{11}";
        private static final String PATTERN_MC = "[A-HJ-NP-Z0-9]{2}[0-9]{9}";
        /**
         * XC, XL and IC share this expression; unlike PATTERN_ES, its leading-letter set leaves
         * out R, W, Y and Z.
         */
        private static final String PATTERN_XC = "([A-HK-NPQSX][0-9]{7}[A-Z])|([0-9]{8}[A-Z])|([A-H][0-9]{8})";
        private static final String PATTERN_XL = "([A-HK-NPQSX][0-9]{7}[A-Z])|([0-9]{8}[A-Z])|([A-H][0-9]{8})";
        private static final String PATTERN_IC = "([A-HK-NPQSX][0-9]{7}[A-Z])|([0-9]{8}[A-Z])|([A-H][0-9]{8})";
        /**
         * Identical to PATTERN_GB, and checkXI repeats checkGB's arithmetic.
         */
        private static final String PATTERN_XI = "(((00000000[1-9])|(000[1-9][0-9]{5})|(00[1-9][0-9]{6})|([1-9][0-9]{8}))((00[1-9])|([1-9][0-9]{2}))?)|(GD[0-4][0-9]{2})|(HA[5-9][0-9]{2})";

        /**
         * Starts empty and is filled on the first getPattern call. Emptiness is the only signal to
         * fill it, so a table holding any entry is taken as complete.
         */
        private static HashMap<String,String> patterns = new HashMap<String,String>(32);

        /**
         * Returns "^(" + body + ")$" for a listed prefix and the marker "NonEuropean" for anything
         * else, including null, because HashMap.containsKey(null) is false here. Keys are
         * case-sensitive, so "at" is unlisted. For example, "AT" gives "^(U[0-9]{8})$".
         */
        public static synchronized String getPattern(String ctryCode){
            // The table is filled lazily on the first call; the method is synchronized, so no two
            // threads fill the shared HashMap at once.
            if (patterns.isEmpty()){
               patterns.put("AT", PATTERN_AT);
               patterns.put("BE", PATTERN_BE);
               patterns.put("BG", PATTERN_BG);
               patterns.put("CY", PATTERN_CY);
               patterns.put("CZ", PATTERN_CZ);
               patterns.put("DE", PATTERN_DE);
               patterns.put("DK", PATTERN_DK);
               patterns.put("EE", PATTERN_EE);
               patterns.put("EL", PATTERN_EL);
               patterns.put("ES", PATTERN_ES);
               patterns.put("FI", PATTERN_FI);
               patterns.put("FR", PATTERN_FR);
               patterns.put("GB", PATTERN_GB);
               patterns.put("HU", PATTERN_HU);
               patterns.put("IE", PATTERN_IE);
               patterns.put("IT", PATTERN_IT);
               patterns.put("LT", PATTERN_LT);
               patterns.put("LU", PATTERN_LU);
               patterns.put("LV", PATTERN_LV);
               patterns.put("MT", PATTERN_MT);
               patterns.put("NL", PATTERN_NL);
               patterns.put("PL", PATTERN_PL);
               patterns.put("PT", PATTERN_PT);
               patterns.put("RO", PATTERN_RO);
               patterns.put("SE", PATTERN_SE);
               patterns.put("SI", PATTERN_SI);
               patterns.put("SK", PATTERN_SK);
               patterns.put("HR", PATTERN_HR);
               patterns.put("MC", PATTERN_MC);
               patterns.put("XC", PATTERN_XC);
               patterns.put("XL", PATTERN_XL);
               patterns.put("IC", PATTERN_IC);
               patterns.put("XI", PATTERN_XI);
            }

            if (patterns.containsKey(ctryCode)){
                return PATTERN_BEGIN + patterns.get(ctryCode) + PATTERN_END;
            } else {
                // checkVatNumber tests for this exact text before any match is tried, so the
                // marker is never used as an expression there.
                return "NonEuropean";
            }
        }
    }


// atomic methods per country
      protected static int checkAT(String vatNumber){
          // The loop reads characters 1 to len-2, skipping the U. Digits at odd i are doubled with
          // their digits summed, and the rest are added plain. Then 4 is added, and the check
          // digit is 10 minus the last digit of the total, with 10 becoming 0. For example, with
          // U10223006 the plain digits 1,2,3,0 give 6 and the doubled 0,2,0 give 4. The total is
          // 10, plus 4 is 14, so c is 6 and matches the last digit.
          int RI, curr, c, len, i, my_vindex;
          int total = 0; // sum of digit controls
          len=vatNumber.length();
          RI=Integer.parseInt(vatNumber.substring(len-1));
          for (i = 2; i<len; i++){
              curr=Integer.parseInt(vatNumber.substring(i-1,i));
              if ( i % 2 == 0) {
                  total += curr;
              } else {
                    // curr/5 is the tens digit of 2*curr and (curr*2)%10 its units, so 7 counts as
                    // 1+4=5.
                    my_vindex = (curr / 5);  /* high digit */
                    my_vindex += ((curr * 2) % 10);
                    total += my_vindex;
              }
          }

          total += 4;
          c = 10 - (total % 10);
          if ( c == 10 )
              c = 0;

          return RI==c?1:3;

      }

      // Belgium Validation
      protected static int checkBE(String vatNumber){
          int RI, c, len;

          // The last two digits are the check, and c is 97 minus the rest mod 97. For example,
          // with 602602602, 6026026 mod 97 is 95, so c is 2 and matches the trailing 02. The
          // println writes both values to standard output on every call.
          len=vatNumber.length();
          RI=Integer.parseInt(vatNumber.substring(len-2)); // takes last 2-digit split
          c = 97-(Integer.parseInt(vatNumber.substring(0,len-2))%97);
          System.out.println(c +" "+ RI);
          return RI==c?1:3;
      }

     // Bulgaria Validation
     protected static int checkBG(String vatNumber){
         int RI, len, i, curr, c, c1, c2, c3;
         int tot1 = 0, tot2 = 0, tot3 = 0;

         // A non-digit makes parseInt throw, and the catch turns that into 3; a length other than
         // nine or ten leaves the switch and also returns 3.
         try {
         len=vatNumber.length();
         RI=Integer.parseInt(vatNumber.substring(len-1));

         int coef1[]= {2,4,8,5,10,9,7,3,6};
         int coef2[]= {21, 19, 17, 13, 11, 9, 7, 3, 1};
         int coef3[]= {4,3,2,7,6,5,4,3,2};

         switch (len) {
           // The first eight digits are weighted 1-8. If that sum mod 11 is 10, weights 3-10 are
           // used instead, and a second remainder of 10 becomes 0. For example, 101004508 gives
           // 1*1+1*3+4*6+5*7 = 63, and 63 mod 11 = 8, matching the last digit.
           case 9:
                for (i = 1; i<len; i++){
                    curr=Integer.parseInt(vatNumber.substring(i-1,i));
                    tot1 += (curr*i);
                    tot2 += (curr*(i+2));
                }
                c1 = tot1%11;
                c = (c1==10) ? ((tot2%11)%10) : c1;
                return RI==c?1:3;

           case 10:
                // Three weight sets give three candidate check digits, and the number passes when
                // its last digit equals any one of them.
                for (i = 1; i<len; i++){
                 curr=Integer.parseInt(vatNumber.substring(i-1,i));
                 tot1 += (curr * coef1[i-1]);
                 tot2 += (curr * coef2[i-1]);
                 tot3 += (curr * coef3[i-1]);
                }
                c1 = (tot1%11)%10;
                c2 = tot2%10;
                c3 = (11-(tot3%11))%11;
                return (RI==c1 || RI==c2 || RI==c3)?1:3;
        }
        return 3;
         } catch (Exception e){
             return 3;
         }
    }
    

     // Cyprus Validation
     protected static int checkCY(String vatNumber){
        System.out.println("in checkCY");
        int RI, curr_index, curr, i, len, c;
        int total = 0;

        // The final letter becomes 0-25 with A as 0 and is compared with the total mod 26. Digits
        // at odd i are replaced through the table below, and the others are added as they stand.
        // For example, with 00532445O the values are 1+0+13+3+5+4+9+5 = 40, and 40 mod 26 = 14,
        // which is O minus A. The println calls write to standard output on every call.
        len=vatNumber.length();
        RI=vatNumber.charAt(len-1)-'A'; // control letter as a number

        for (i = 1; i<len; i++){
            curr_index=Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
            curr = curr_index;
            if ( i % 2 == 1) {  /* index even (cos i starts from 1) */
                switch(curr_index) {
                  case 0: curr=1;
                          break;
                  case 1: curr=0;
                          break;
                  case 2: curr=5;
                          break;
                  case 3: curr=7;
                          break;
                  case 4: curr=9;
                          break;
                  case 5: curr=13;
                          break;
                  case 6: curr=15;
                          break;
                  case 7: curr=17;
                          break;
                  case 8: curr=19;
                          break;
                  case 9: curr=21;
                          break;
                }
            }
           total+=curr;
        }
        c = total%26;
        System.out.println("curr="+c);
        System.out.println("check="+c);
        return RI==c?1:3;
     
     }
  

     // Czech Republic Validation
     protected static int checkCZ(String vatNumber){
          int RI, curr = 0, c, i, len, total = 0;
          try {
            len=vatNumber.length();
            RI=Integer.parseInt(vatNumber.substring(len-1));
            
            switch (len) {
              // The first seven digits are weighted 8 down to 2, and (11 - total mod 11) mod 10
              // turns a remainder of 0 into 1 and a remainder of 1 into 0.
              case 8:
                  for (i = 1; i<len; i++){
                       curr=Integer.parseInt(vatNumber.substring(i-1,i));
                       total += curr * (len-i+1);
                  }
                  c = (11 - (total % 11)) %10 ;
                  return RI==c?1:3;
              
              case 9:
                   // A nine-digit number not starting with 6 returns 1 here with no checksum. One
                   // starting with 6 weights digits two to eight by 8 down to 2, maps the result
                   // through the table into curr, and leaves the switch so the final return
                   // compares curr with the last digit.
                   if(Integer.parseInt(vatNumber.substring(0,1))!=6) {
                     return  1;
                   }else{
                       for (i = 2; i<len; i++) { 
                            curr=Integer.parseInt(vatNumber.substring(i-1,i));
                            total += curr * (len-i+1);
                       }
                        // 11 - total % 11 runs from 1 to 11, and each value has its digit
                        switch(11 - total % 11) {
                         case  1:curr = 8; break;
                         case  2:curr = 7; break;
                         case  3:curr = 6; break;
                         case  4:curr = 5; break;
                         case  5:curr = 4; break;
                         case  6:curr = 3; break;
                         case  7:curr = 2; break;
                         case  8:curr = 1; break;
                         case  9:curr = 0; break;
                         case 10:curr = 9; break;
                         case 11:curr = 8; break;
                        }
                   }
                   break;

              case 10:
                 // A number whose first two digits are above the current two-digit year and at
                 // most 53 returns 2. Otherwise RI is set to 0, and both the sum of the five
                 // two-digit pairs and the whole number must be divisible by 11. For example,
                 // 7103192745 gives 71+03+19+27+45 = 165 = 15*11, and 7103192745 = 11*645744795,
                 // so it returns 1.
                 Calendar cal=Calendar.getInstance();
                 // substring(2) keeps the last two digits of a four-digit year; for example, 2024
                 // gives 24.
                 int year=Integer.parseInt(String.valueOf(cal.get(Calendar.YEAR)).substring(2));
                 if((Integer.parseInt(vatNumber.substring(0, 2))>=year+1) && (Integer.parseInt(vatNumber.substring(0, 2))<=53) ){
                    return 2;
                 }
                 RI=0;
                 for(i=1;i<len/2+1;i++) {
                      total+=Integer.parseInt(vatNumber.substring(i*2-2, 2*i));
                     }
                 long check=Long.parseLong(vatNumber)%11;
                 long zz=total%11;
                 int flag =  RI==check && RI==zz?1:3;
                 return flag;

              default:
                 return 3;
              }
          } catch (Exception e){
               return 3;
          }
          // Only the nine-digit branch for numbers starting with 6 gets here; every other branch
          // has already returned.
          return RI==curr?1:3;
    }

    // German Validation
    protected static int checkDE(String vatNumber) {
         int RI, len, i, curr, c;
         int my_vindex = 10;
        try {
          // Each of the first eight digits is added to a running value mod 10, with 0 becoming 10,
          // and the result is doubled mod 11. The check digit is 11 minus the final value, mod 10.
          // For example, with 111111125 the running value goes 2,6,3,8,7,5,1,6, so c is 5 and
          // matches the last digit.
          len=vatNumber.length();
          RI=Integer.parseInt(vatNumber.substring(len-1));
          for (i = 1; i<=len-1; i++){
             curr=Integer.parseInt(vatNumber.substring(i-1,i));  
             my_vindex = (my_vindex + curr) % 10;
             if (my_vindex == 0) { my_vindex = 10;}
             my_vindex = (2 * my_vindex) % 11;
          }
          c = (11 - my_vindex) % 10;
          return RI==c?1:3;
        } catch (Exception e){
            return 3;
        }
      }

    // Denmark Validation
     protected static int checkDK(String vatNumber){
          int RI, curr,i, len, c;
          
          int total = 0;
          int weights[] = {2, 7, 6, 5, 4, 3, 2, 1};
          try {
             
             // All eight digits are weighted, the last by 1, and the number passes only when the
             // total is divisible by 11, which is why RI is fixed at 0. For example, 88146328
             // gives 16+56+6+20+24+9+4+8 = 143 = 13*11. An input longer than eight digits overruns
             // weights and returns 3 through the catch.
             len=vatNumber.length();
             RI=0;

             for (i = 1; i<=len; i++){
               curr=Integer.parseInt(vatNumber.substring(i-1,i));
              total += curr * weights[i-1];
             }
             c = total%11;
             return RI==c?1:3;
            } catch (Exception e){
             return 3;
          }
        }


   //Estonia Validation
    protected static int checkEE(String vatNumber) {
       int RI, curr,i, c;
       int total = 0;
       int len = vatNumber.length();
       try {
         // The weights 3,7,1 repeat over the first eight digits. For example, 100207415 gives
         // 3+6+7+12+7 = 35, so c is 5.
         RI=Integer.parseInt(vatNumber.substring(len-1));
         int weights[] = {3, 7, 1,3,7,1,3,7};
         
         for (i = 1; i<len; i++){
              curr = Integer.parseInt(vatNumber.substring(i - 1, i));                
              total += curr * weights[i-1];
         }
        // The final %10 turns a total ending in 0 into the check digit 0.
        c = (10 - (total % 10)) % 10;
        return RI==c?1:3;
      } catch (Exception e){
       return 3;
      }
    }


    //Greek Validation checking RI with c
    protected static int checkEL(String vatNumber){
      int RI, c, len, i, curr;
      int total = 0; // sum of digit controls
      len=vatNumber.length();
      // The first eight digits are weighted by powers of two, from 256 down to 2. The remainder
      // mod 11 is then taken mod 10, so a remainder of 10 expects 0. For example, 040127797 gives
      // 512+32+32+56+28+18 = 678, and 678 mod 11 = 7. There is no try block, so a non-digit throws
      // NumberFormatException to the caller.
      RI =  Integer.parseInt(vatNumber.substring(len - 1));
  
      for (i = 1; i<len; i++){
          curr = Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
          total += curr * (int)(Math.pow(2,len-i));
      }

      c = (total % 11) % 10;
      return RI==c?1:3;
    }

    //Spain Validation calculates the RI and compares it
    protected static int checkES(String vatNumber){
        int RI, len, i, RI_int;
        char a = 0;
        char c = 0;
        int total = 0; // sum of digit controls
        int posft=0;
        
        try {
          len=vatNumber.length();
          a = vatNumber.substring(0, 1).charAt(0);
          RI = vatNumber.substring(len - 1).charAt(0);
          
          // Characters 2 to len-1 are summed with digits at even i doubled and digit-summed, as in
          // checkAT; every branch below uses this total.
          for (i = 2; i<len; i++){
            c = String.valueOf(Integer.parseInt(vatNumber.substring(i - 1, i))).charAt(0);
            int curr_int = Integer.parseInt(vatNumber.substring(i - 1, i));
            int tmp = i%2==0? ((curr_int/5) +((curr_int*2)%10)) : curr_int;
            total += tmp;
          }
         
          // A trailing letter is derived in one of two ways; a trailing digit goes to the else
          // branch, where c is the character of (10 - total mod 10) mod 10.
          if(RI >= 'A' && RI<='Z') {
            if ( ( a >= 'A' && a <= 'H' ) ||  a=='N' || a =='P' || a == 'Q' || a == 'S' ) {
               // Here 1 maps to A and 10 maps to J. For example, with A0011012B the doubled digits
               // give 0+2+0+4 = 6 and the plain digits give 0+1+1 = 2, so the total is 8 and c is
               // 10-8+64, which is B.
               c =(char) ((10 - (total % 10)) + (int)'A' - 1);
            }
            else {
              // posft is 0 when the number starts with a digit and 1 when a leading letter must be
              // skipped; that letter adds nothing to the number taken mod 23.
              posft=(a>= '0' && a <='9')?0:1;
              // Here the numeric body, without a leading letter and the control letter, is taken
              // mod 23, and 1-23 selects the control letter from the table below.
              RI_int=Integer.parseInt(vatNumber.substring(posft,len-1))%23+1;
              switch(RI_int)
              {
               case 1: c='T';break;
               case 2: c='R';break;
               case 3: c='W';break;
               case 4: c='A';break;
               case 5: c='G';break;
               case 6: c='M';break;
               case 7: c='Y';break;
               case 8: c='F';break;
               case 9: c='P';break;
               case 10: c='D';break;
               case 11: c='X';break;
               case 12: c='B';break;
               case 13: c='N';break;
               case 14: c='J';break;
               case 15: c='Z';break;
               case 16: c='S';break;
               case 17: c='Q';break;
               case 18: c='V';break;
               case 19: c='H';break;
               case 20: c='L';break;
               case 21: c='C';break;
               case 22: c='K';break;
               case 23: c='E';break;
              }
             }
          }
          else {
            c =(char) ( ((10 - (total % 10)) %10) + '0' );
          }
        } catch(Exception e){
            return 3;
          }
       return RI==c?1:3;
    }


    // Finland Validation calculates the RI and compares it
    protected static int checkFI(String vatNumber){
        int RI, curr,i, len, c;
           
        try {
          len=vatNumber.length();           
          // The weights 7,9,10,5,8,4,2 apply to the first seven digits. A computed value of 10 has
          // no digit, so it fails outright. For example, 09853608 gives 81+80+25+24+24 = 234, and
          // 234 mod 11 = 3, so c is 8.
          RI=Integer.parseInt(vatNumber.substring(len-1));
          int weights[] = {7, 9, 10, 5, 8, 4, 2};
          int total = 0;
          for (i = 1; i<len; i++){
             curr=Integer.parseInt(vatNumber.substring(i-1,i));
             total += (curr * weights[i-1]);
          }

          c = (11-(total % 11))%11;

          if (c==10) {
              return  3;
          }

          return RI==c?1:3;
          
          } catch (Exception e){
              return 3;
          }
     }

   
   // French Validation
   protected static int checkFR(String vatNumber){
        long RI, c, c1;
        long tot1 = 0, tot2 = 0, my_vindex = 0;
        char chk1, chk2;
		
        try {
          chk1 = vatNumber.substring(0,1).charAt(0);
          chk2 = vatNumber.substring(1,2).charAt(0);
          RI = 0;
          c = 0;

          if (chk1 >= '0' && chk1 <='9') {
              tot1 = (long)(chk1-48);
          }
          if (chk1 >= 'A' && chk1 <='H') {
              tot1 = (long)(chk1-55);
          }
          if (chk1 >= 'J' && chk1 <='N') {
              tot1 = (long)(chk1-56);
          }
          if (chk1 >= 'P' && chk1 <='Z') {
              tot1 = (long)(chk1-57);
          }
          if (chk2 >= '0' && chk2 <='9') {
              tot2 = (long)(chk2-48);
          }
          if (chk2 >= 'A' && chk2 <='H') {
              tot2 = (long)(chk2-55);
          }
          if (chk2 >= 'J' && chk2 <='N') {
              tot2 = (long)(chk2-56);
          }
          if (chk2 >= 'P' && chk2 <='Z') {
              tot2 = (long)(chk2-57);
          }

          // With a two-digit key, appending 12 to the nine-digit body makes body*100+12, and that
          // mod 97 must equal the key. For example, with 00300076965, 300076965 mod 97 is 93, and
          // 9312 mod 97 is 0, which matches the key 00.
          if ((chk1 >= '0' && chk1 <='9') && (chk2 >= '0' && chk2 <='9')) {
              c = Long.parseLong(vatNumber.substring(2)+"12")%97;
              RI = Long.parseLong(vatNumber.substring(0,2));
          }
          // When a letter is involved, the two values are combined with multiplier 24 (digit
          // first) or 34 (letter first). The body plus that combination divided by 11, plus 1,
          // taken mod 11, must equal the combination mod 11.
          if ( (chk1 >= '0' && chk1 <='9') && !(chk2 >= '0' && chk2<='9')) {
            my_vindex = (tot1*24 + tot2 - 10);
		  	c1 = Long.parseLong(vatNumber.substring(2));
		  	RI = (c1 + ((my_vindex)/11)+1) %11;
            c = my_vindex%11;
          }
          if ( !(chk1 >= '0' && chk1 <='9'))  {
            my_vindex = (tot1*34+tot2-100);
            c1 = Long.parseLong(vatNumber.substring(2));
            RI = (c1 + ((my_vindex)/11)+1) %11;
            c = my_vindex%11;
          }
        }
        catch (Exception e) {
          return 3;
        }

        return RI==c?1:3;
   }
		
   //calculates the RI and compares it
    protected static int checkHU(String vatNumber) {
        int RI, curr,i, len, c;
        int weights[] = {9, 7, 3, 1, 9, 7, 3};
        int total=0;
        // The weights 9,7,3,1 repeat over the first seven digits. For example, 21376414 gives
        // 18+7+9+7+54+28+3 = 126, so c is 4. There is no try block, so a non-digit throws to the
        // caller.
        len=vatNumber.length();
        RI=Integer.parseInt(vatNumber.substring(len-1));
        for (i = 1; i<len; i++){
           curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
           total+=(curr*weights[i-1]);
        }

        c = (10 - (total % 10))%10;

        return RI==c?1:3;
    }

    // Ireland Validation
    protected static int checkIE(String vatNumber){
       int RI, curr, i, len;
       char c;
       int total = 0;
       len=vatNumber.length();
       // A newer number ends in the check letter and a ninth letter, which counts 9 times its
       // place in "WABCDEFGHI".
       if (len==9 && vatNumber.charAt(8)>='A') {
           total = 9 * "WABCDEFGHI".indexOf(vatNumber.charAt(8));
           len = 8;
       }
       RI=vatNumber.charAt(len-1);
       // When the second character is a digit, every character before the check letter is weighted
       // from len down to 2. Otherwise that character counts 0 at weight len, the later digits
       // move up one place, and the first digit takes weight 2. For example, 8Z49289F gives
       // 4*7+9*6+2*5+8*4+9*3+8*2 = 167.
       for (i = 1; i<len; i++){
       //calculate weighted factors; when the second character is not a digit,
       //it is skipped and the first digit is weighted last
       if (vatNumber.charAt(1)>='0'&&vatNumber.charAt(1)<='9')
           curr=Integer.parseInt(vatNumber.substring(i - 1, i));
        else
           if (i==1)
                 curr=0;
             else
                 if (i==len-1)
                       curr=Integer.parseInt(vatNumber.substring(0,1));
                 else
                       curr=Integer.parseInt(vatNumber.substring(i,i+1));

                    total += curr * (len-i+1);
        }
        //calculate modulo 23 of sum
        c = (char)(( 64 + ((total % 23 )==0?23:(total %23))));

        //compare check digit
        return RI==c?1:3;

    }

    // UK Validation
    protected static int checkGB(String vatNumber){
       int RI, curr, len, i, pars, c;
       int total = 0; // sum of digit controls

       // Any string of nine or more characters is checked only through its first nine digits, so a
       // branch suffix is ignored. Shorter strings, which the format allows only as the GD and HA
       // forms, return 1 with no checksum.
       len= vatNumber.length()>=9 ? 8 : 0;
       RI=0;

       if ( len == 8 ) {
         for (i = 1; i<len; i++){
          curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
          total += curr * ( len-i+1 );
         }

         pars = Integer.parseInt(vatNumber.substring(len-1,len+1));  /* get the two check digits */
         // For example, with 108228727 weights 8 down to 2 give 112, plus 27 is 139, and 139 mod
         // 97 is 42. Then 42+55 = 97, so the second rule passes.
         c = (( total + pars ) % 97 );
         // Passes when the weighted sum plus the two-digit check is divisible by 97, or, for the
         // newer numbers, when it is once 55 is added.
         return (RI==c || (c+55)%97==0)?1:3;
       }
       return 1;
    }


    //Northern Ireland Validation
    protected static int checkXI(String vatNumber) {
       int RI, curr, len, i, pars, c;
       int total = 0; // sum of digit controls

       // Same arithmetic as checkGB, including the pass with 55 added and the return of 1 for
       // strings shorter than nine characters.
       len= vatNumber.length()>=9 ? 8 : 0;
       RI=0;

       if ( len == 8 ) {
         for (i = 1; i<len; i++){
          curr=Integer.parseInt(vatNumber.substring(i-1,i));
          total += curr * ( len-i+1 );
         }
         pars = Integer.parseInt(vatNumber.substring(len-1,len+1));  /* get the two check digits */
         c = (( total + pars ) % 97 );
         return (RI==c || (c+55)%97==0)?1:3;
       }
       return 1;
    }

   /**********************************************/
   /* Start of Italian Specific Validation Code  */
   /**********************************************/

   protected static int checkIT(String vatNumber){
       int RI, curr, c, len, i, my_vindex;
       int total = 0; // sum of digit controls
       // The first ten digits are summed with those at even i doubled and digit-summed, and the
       // check digit brings the total to a multiple of 10. For example, 00000010215 gives 1
       // (seventh) + 2 (ninth) + 2 (tenth, doubled) = 5, so c is 5.
       len=vatNumber.length();
       RI=Integer.parseInt(vatNumber.substring(len-1));
       for (i = 1; i<len; i++){
           curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
           if ( i % 2 == 0) {
                my_vindex = (curr / 5);  /* high digit */
                my_vindex += ((2*curr) % 10);
           } else {
                my_vindex = curr;
           }
           total += my_vindex;
       }

       c = (10 - total%10)%10;
       return RI==c?1:3;
  }


   /**********************************************/
   /* End of Italian Specific Validation Code    */
   /**********************************************/


   /**********************************************/
   /* Start of Slovak Specific Validation Code   */
  /**********************************************/

    protected static int checkSK(String vatNumber){
         int RI, c;
         RI=0;

         // The whole ten-digit number must be divisible by 11, and a Long is needed because ten
         // digits can exceed the int range. For example, 4030000007 = 11*366363637.
         Long my_long_value = Long.parseLong(vatNumber);

         c = (int) (my_long_value % 11);

         return RI==c?1:3;
    }


   /**********************************************/
   /* End of Slovak Specific Validation Code     */
   /**********************************************/




  /*****************************************************************/
  /* Start of Slovenian Specific Validation Code                   */
  /*****************************************************************/

    protected static int checkSI(String vatNumber){
         int RI, curr, len, i, c;
         int total = 0;
         // The first seven digits are weighted 8 down to 2. A remainder of 0 is rejected before
         // the formula, and a remainder of 1 expects 0. For example, 15012557 gives 8+35+5+8+15+10
         // = 81, and 81 mod 11 = 4, so c is 7.
         len=vatNumber.length();
         RI=Integer.parseInt(vatNumber.substring(len-1));
         for (i = 1; i<len; i++){
             curr=Integer.parseInt(vatNumber.substring(i-1,i));
             total += curr * (len-i+1);
         }
         if ( (total % 11) == 0 ) return 3;
         c = (11 - total%11) % 10;
         return RI==c?1:3;
    }

   /*****************************************************************/
   /* End of Slovenian Specific Validation Code                     */
   /*****************************************************************/


   /**********************************************/
   /* Start of Swedish Specific Validation Code  */
   /**********************************************/
    //calculates the RI and compares it
    protected static int checkSE(String vatNumber){
        int RI, curr, c, len,  i, my_vindex;
        int total = 0; // sum of digit controls
        // The tenth character is the check digit, and the nine before it are summed with odd i
        // doubled. For example, 556188840401 gives 1+5+3+1+7+8+7+4+0 = 36, so c is 4 and matches
        // the tenth character.
        len=vatNumber.length() - 2 ;  /* strip the last 2 digits */
        RI=Integer.parseInt(vatNumber.substring(len-1,len));  /* get check digit */
        for (i = 1; i<len; i++){
            curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
            if ( i % 2 == 0) {
                my_vindex = curr;
            } else {
                my_vindex=curr / 5;  /* high digit */

              my_vindex += ((curr*2) % 10);
            }
            total += my_vindex;
        }

        c = (10 - (total % 10)) % 10;
        return RI==c?1:3;
   }

   /**********************************************/
   /* End of Swedish Specific Validation Code    */
   /**********************************************/


   /***********************************************/
   /* Start of Romanian Specific Validation Code  */
   /***********************************************/
   protected static int checkRO(String vatNumber){
       int RI, curr, len, i, c;
       int total = 0; // sum of digit controls
       int weights[]  = {7, 5, 3, 2, 1, 7, 5, 3, 2};

       len=vatNumber.length();

       RI=Integer.parseInt(vatNumber.substring(len-1));  /* get check digit */

       for (i = 1; i<len; i++){
         curr=Integer.parseInt(vatNumber.substring(i-1,i));

         // The weights are aligned to the right end, so a number of length len uses the last len-1
         // weights. The first index, 10-len, is 0 for ten digits and 5 for five.
         total += curr * weights[10-len+(i-1)];

       }

       // For example, 99908 gives 9*7+9*5+9*3+0*2 = 135, and 1350 mod 11 = 8, matching the last
       // digit; a value of 10 becomes 0.
       c = (total * 10) % 11;
       c= c % 10;

       return RI==c?1:3;

  }

    /**********************************************/
    /* End of Romanian Specific Validation Code   */
    /**********************************************/

    /**********************************************/
    /* Start of Portuguese Specific Validation Code*/
    /**********************************************/

     protected static int checkPT(String vatNumber){
        int RI, curr, len,i, c;
        int total = 0; // sum of digit controls

        // The first eight digits are weighted 9 down to 2. For example, 502757191 gives
        // 45+14+42+25+28+3+18 = 175, and 175 mod 11 = 10, so c is 1. A c of 10 or 11, from
        // remainders 1 and 0, becomes 0.
        len=vatNumber.length();
        RI=Integer.parseInt(vatNumber.substring(len-1));
        for (i = 1; i<len; i++){
            curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get integer */
            total += curr * (len-i+1);
        }

        c = (11 - total % 11);

        /* check digit stuff */
        if ( c >= 10 ) c = 0;

        return RI==c?1:3;
    }


    /**********************************************/
    /* End of Portuguese Specific Validation Code  */
    /**********************************************/


    /**********************************************/
    /* Start of Polish Specific Validation Code   */
    /**********************************************/
   protected static int checkPL(String vatNumber){
       int RI, curr, c;
       int len = vatNumber.length();
       int total = 0;
       int weights[] = {6,5,7,2,3,4,5,6,7};
      
       // For example, 5260001246 gives 30+10+42+5+12+28 = 127, and 127 mod 11 = 6. A remainder of
       // 10 cannot equal a single digit, so it always fails.
       RI=Integer.parseInt(vatNumber.substring(len-1));
       for (int i = 1; i<len; i++){
           curr=Integer.parseInt(vatNumber.substring(i-1,i));
            total+= curr * weights[i-1];
       }
       c = total % 11;

       return RI==c?1:3;

    }

   /**********************************************/
   /* End of Polish Specific Validation Code     */
   /**********************************************/


   /******************************************************/
   /* Start of Netherlands Specific Validation Code      */
   /******************************************************/

    protected static int checkNL(String vatNumber){
        int RI, curr, c, len,  i;
        int total = 0; // sum of digit controls
        len=vatNumber.indexOf("B");  /* letter "B" is always on 10th position */
        // With the B at index 9, the loop covers the first eight digits with weights 9 down to 2,
        // and the ninth digit is the check. For example, 010000446B01 gives 8+12+8 = 28, and 28
        // mod 11 = 6.
        RI=Integer.parseInt(vatNumber.substring(8,9));  /* get check-digit */

        for (i = 1; i<len; i++){
            curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
            total += curr * ( len-i+1 );
        }

        c = total % 11;
        return RI==c?1:3;
     }

   /******************************************************/
   /* End of Netherlands Specific Validation Code        */
   /******************************************************/


  /******************************************************/
  /* Start of Maltese Specific Validation Code          */
  /******************************************************/

    protected static int checkMT(String vatNumber){
        int RI, curr, len, i, c;
        int total = 0; // sum of digit controls
        int weights[] = {3, 4, 6, 7, 8, 9};
        // The last two digits are the check, and the first six use weights 3,4,6,7,8,9, so c runs
        // from 1 to 37. For example, 15121333 gives 3+20+6+14+8+27 = 78, and 78 mod 37 = 4, so c
        // is 33.
        len=vatNumber.length();
        RI=Integer.parseInt(vatNumber.substring(len-2));
        for (i = 1; i<len-1; i++){
            curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get test digit */
            total+=curr * weights[i-1];
        }

       c = 37 - (total % 37 );
       return RI==c?1:3;
    }

   /**********************************************/
   /* End of Maltese Specific Validation Code    */
   /**********************************************/

    /*****************************************/
    /*Start of Latvian Specific Validation Code*/
   /***********************************************/
    protected static int checkLV(String vatNumber){

        int RI, curr, len, i, c,myint_case;
        int total = 0; // sum of digit controls
        int weights[] = {9, 1, 4, 8, 3, 10, 2, 5, 7, 6};

        len=vatNumber.length();

        RI=Integer.parseInt(vatNumber.substring(len-1));  /* get check digit */
        // Only numbers starting above 3 are checksummed; those starting 0-3 return 1 at the end
        // with no checksum.
        if (Integer.parseInt(vatNumber.substring(0,1)) > 3) {
          for (i = 1; i<len; i++){
            curr=Integer.parseInt(vatNumber.substring(i-1,i))  ;
            total += curr * weights[i-1];
          }
          // A remainder of 4 fails. Otherwise c is 3 minus the remainder, plus 11 when the
          // remainder is above 4. For example, 40003009497 gives 36+9+45+28+54 = 172, the
          // remainder is 7, and c = 3-7+11 = 7.
          if((total % 11)==4) return  3;
          myint_case=0;
          if ((total % 11)>4) myint_case=11;
          c = (3 -(total % 11)+ myint_case);
           return RI==c?1:3;

        }
        return 1;
  }


   /**********************************************/
   /* End of Latvian Specific Validation Code  */
   /**********************************************/



   /**********************************************/
   /* Start of Luxembourg Specific Validation Code  */
   /**********************************************/
    protected static int checkLU(String vatNumber){
        int RI, len, my_lindex;
        len=vatNumber.length();
        // For example, with 10000356, 100003 mod 89 = 56, which equals the last two digits.
        RI=Integer.parseInt(vatNumber.substring(len-2));  /* get the two check digits */
        my_lindex = (Integer.parseInt(vatNumber.substring(0,len-2))%89);  /* computed check value */
        return RI==my_lindex?1:3;
    }

   /**********************************************/
   /* End of Luxembourg Specific Validation Code   */
   /**********************************************/


    /**************************************************/
    /* Start of Lithuanian Specific Validation Code   */
    /**************************************************/
    protected static int checkLT(String vatNumber){
      int RI, curr, len, i, c;
        int tot1 = 0, tot2 = 0;

        len=vatNumber.length();
        RI=Integer.parseInt(vatNumber.substring(len-1));

        // The weight i/10 + i%10 gives 1-9, then 1 and 2 for a twelve-digit number; the fallback
        // weights use i+2 the same way. For example, 213179412 first sums to 142, whose remainder
        // is 10, so the fallback sum of 189 gives 2, matching the last digit.
        for (i = 1; i<len; i++){
            curr=Integer.parseInt(vatNumber.substring(i-1,i));  /* get integer */
            tot1 += curr * ( i/10 + i % 10 );
            tot2 += curr * ( (i+2)/10 + (i+2) % 10 );
        }
       c = (tot1%11) == 10 ? (tot2%11)%10 : (tot1%11);
       return RI==c?1:3;
    }


    /**************************************************/
    /* End of Lithuanian Specific Validation Code     */
    /**************************************************/


     /**
      * Performs VAT Number format and checksum validation, where possible
      * @param ctryID the country code/prefix
      * @param vatNumber the VAT number
      * @return -1 if the country is not supported, 1 if validation succeeded, 2 if format validation failed, 3 if checksum validation failed
      */
    public static int checkVatNumber(String ctryID, String vatNumber){
        // The pattern is looked up twice, and the first lookup fills the table if needed. A null
        // or unlisted prefix returns -1 before vatNumber is touched, while a null vatNumber with a
        // listed prefix throws NullPointerException.
        if (CountryPatternMapper.getPattern(ctryID).equals("NonEuropean")) return -1;

        //check format
        if (vatNumber.matches(CountryPatternMapper.getPattern(ctryID))==false) {
            // String.matches needs the whole string to match. The number is expected without its
            // prefix, for example U10223006 for AT.
            return 2;
        }

        //checksum validation. if failed...
       System.out.println("in checkVatNumber "+ctryID+vatNumber);
        // The checksum step is delegated to VATValidation.check, which runs the country's
        // checkXX method.
        if(!VATValidation.check(vatNumber, ctryID)) {
            // A false result is reported as 3, the code the checkXX methods also use for a
            // mismatch.
            return 3;
        }

        //finally return result. At least passes validation
        return 1;
    }

    /**
     * Only for test purposes.
     * 
     * @param args
     */
    public static void main(String[] args) {
        // These checks go through checkVatNumber, so they exercise VATValidation.check as well.
        System.out.println("AT " + (checkVatNumber("AT", "U10223006") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("BE " + (checkVatNumber("BE", "602602602") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("BG " + (checkVatNumber("BG", "101004508") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("CY " + (checkVatNumber("CY", "00532445O") == 1 ? "succeeded :)" : "failed :("));
        // The leading 71 is above 53, so checkCZ's year test never turns this number into a 2.
        System.out.println("CZ " + (checkVatNumber("CZ", "7103192745") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("DE " + (checkVatNumber("DE", "111111125") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("DK " + (checkVatNumber("DK", "88146328") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("EE " + (checkVatNumber("EE", "100207415") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("EL " + (checkVatNumber("EL", "040127797") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("ES " + (checkVatNumber("ES", "A0011012B") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("FI " + (checkVatNumber("FI", "09853608") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("FR " + (checkVatNumber("FR", "00300076965") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("GB " + (checkVatNumber("GB", "108228727") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("HU " + (checkVatNumber("HU", "21376414") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("IE " + (checkVatNumber("IE", "8Z49289F") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("IT " + (checkVatNumber("IT", "00000010215") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("LT " + (checkVatNumber("LT", "213179412") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("LU " + (checkVatNumber("LU", "10000356") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("LV " + (checkVatNumber("LV", "40003009497") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("MT " + (checkVatNumber("MT", "15121333") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("NL " + (checkVatNumber("NL", "010000446B01") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("PL " + (checkVatNumber("PL", "5260001246") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("PT " + (checkVatNumber("PT", "502757191") == 1 ? "succeeded :)" : "failed :("));
        // These two Romanian numbers have five and eight digits, so checkRO starts reading its
        // weights at index 5 and at index 2.
        System.out.println("RO " + (checkVatNumber("RO", "99908") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("RO " + (checkVatNumber("RO", "11198699") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("SE " + (checkVatNumber("SE", "556188840401") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("SI " + (checkVatNumber("SI", "15012557") == 1 ? "succeeded :)" : "failed :("));
        System.out.println("SK " + (checkVatNumber("SK", "4030000007") == 1 ? "succeeded :)" : "failed :("));
    }
}
