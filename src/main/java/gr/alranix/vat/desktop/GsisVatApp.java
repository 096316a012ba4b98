/*
 * Starts the desktop application: main paints a loading message on the startup splash screen,
 * fills the shared static arrays and maps from property bundles, and then hands control to the
 * Swing Application Framework, which calls startup to show the main view. readCountries and
 * readSubcodes follow one pattern: read a "<key>.length" count, then read the numbered keys
 * "<key>.1" to "<key>.N" into an array, so each count must match the entries present. The public
 * static fields are shared state, filled in main before launch runs.
 */
package gr.alranix.vat.desktop;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class GsisVatApp extends SingleFrameApplication {

    /**
     * Null when no splash image was given on the command line or in the manifest, which
     * CreateSplash checks before drawing.
     */
    public static final SplashScreen splash = SplashScreen.getSplashScreen();
    /**
     * Drawing context from splash.createGraphics, set in CreateSplash and otherwise unused here.
     */
    public static Graphics2D g;

    public static String[] countriesGlobal;
    public static String[] countriesNonEUGlobal;
    public static String[] countriesAll;
    public static String[] CurrenciesEUGlobal, CurrenciesNonEUGlobal;
    public static String[] FileFilters,Languages;
    /**
     * GoodsSubcodes holds every sub-code entry in bundle order, GoodsSubcodes1 to GoodsSubcodes10
     * hold only those whose text starts with "1." to "10.", and Goodscodes holds the goods-code
     * entries.
     */
    public static String[] GoodsSubcodes,GoodsSubcodes1,GoodsSubcodes2,
                           GoodsSubcodes3,GoodsSubcodes4,GoodsSubcodes5,
                           GoodsSubcodes6,GoodsSubcodes7,GoodsSubcodes8,
                           GoodsSubcodes9,GoodsSubcodes10,Goodscodes;

    public static String[] countriesNonEuroMembers;
    /**
     * euroCurHash maps two-letter codes to the fixed strings put in readCountries, while
     * euroCountriesHash and noneuroCountriesHash map each country code to itself, so they serve as
     * lookup sets.
     */
    public static HashMap euroCurHash = new HashMap();
    public static HashMap euroCountriesHash = new HashMap();
    public static HashMap noneuroCountriesHash = new HashMap();
    public static HashMap GoodsSubcodesHash = new HashMap();
    static ResourceBundle appbundle;
    public static int version = 1042;

    /**
     * Redraws the loading text and progress bar inside the splash image, loading the label from
     * the application bundle on each call.
     */
    public static void renderSplashFrame(Graphics2D g, int frame) {
        // Clear previous progress bar
        appbundle=ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.GsisVatApp");
        // The Clear composite makes the 280x40 area transparent instead of painting over it, so
        // older text and bar pixels vanish; setPaintMode then restores normal drawing for the new
        // content.
        g.setComposite(AlphaComposite.Clear);
        g.fillRect(130, 250, 280, 40);
        g.setPaintMode();
        g.setColor(Color.BLACK);
        g.drawString(appbundle.getString("load")+"...",130,260);
        //ProgressBar
        g.fillRect(130, 270, (frame * 10) % 280, 20);
    }

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        // The framework calls this once after launch; show attaches the view's frame to the
        // application.
        show(new GsisVatView(this));
    }

    /**
     * This method is to initialize the specified window by injecting resources.
     * Windows shown in our application come fully initialized from the GUI
     * builder, so this additional configuration is not needed.
     */
    @Override
    protected void configureWindow(java.awt.Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of GsisVatApp
     */
    public static GsisVatApp getApplication() {
        // Returns the single instance created by launch in main.
        return Application.getInstance(GsisVatApp.class);
    }

    /**
     * Paints one fixed splash frame and returns early, doing nothing, when there is no splash
     * screen or it yields no graphics.
     */
    public static void CreateSplash(){
        // if there was a splash-specification in the Manifest, some initialization
        // has already happened.
        if (splash == null) {
            System.out.println("SplashScreen.getSplashScreen() returned null");
            return;
        }

        g = splash.createGraphics();
        if (g == null) {
            System.out.println("g is null");
            return;
        }
        renderSplashFrame(g, 20);
        // Drawing on the splash graphics only reaches the screen after update.
        splash.update();

    }


    public static void readSubcodes(){

        ResourceBundle bundle = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.subcodes");
        // Each count is parsed from its bundle key, so a missing key throws
        // MissingResourceException and a non-numeric value throws NumberFormatException, stopping
        // startup.
        int length = new Integer(bundle.getString("GoodsSubCodes.length")).intValue();
        int length1 = new Integer(bundle.getString("GoodsSubCodes1.length")).intValue();
        int length2 = new Integer(bundle.getString("GoodsSubCodes2.length")).intValue();
        int length3 = new Integer(bundle.getString("GoodsSubCodes3.length")).intValue();
        int length4 = new Integer(bundle.getString("GoodsSubCodes4.length")).intValue();
        int length5 = new Integer(bundle.getString("GoodsSubCodes5.length")).intValue();
        int length6 = new Integer(bundle.getString("GoodsSubCodes6.length")).intValue();
        int length7 = new Integer(bundle.getString("GoodsSubCodes7.length")).intValue();
        int length8 = new Integer(bundle.getString("GoodsSubCodes8.length")).intValue();
        int length9 = new Integer(bundle.getString("GoodsSubCodes9.length")).intValue();
        int length10 = new Integer(bundle.getString("GoodsSubCodes10.length")).intValue();
        GoodsSubcodes = new String[length];
        GoodsSubcodes1 = new String[length1];
        GoodsSubcodes2 = new String[length2];
        GoodsSubcodes3 = new String[length3];
        GoodsSubcodes4 = new String[length4];
        GoodsSubcodes5 = new String[length5];
        GoodsSubcodes6 = new String[length6];
        GoodsSubcodes7 = new String[length7];
        GoodsSubcodes8 = new String[length8];
        GoodsSubcodes9 = new String[length9];
        GoodsSubcodes10 = new String[length10];
        int i1=0,i2=0,i3=0,i4=0,i5=0,i6=0,i7=0,i8=0,i9=0,i10=0;
        for(int i = 0; i < length; i++) {
             String c = bundle.getString("GoodsSubCodes."+(i+1));
             // The hash key is the text before the first space, so an entry such as "1.2 text" is
             // stored under "1.2"; an entry with no space makes indexOf return -1 and substring
             // throw.
             String temp = c.substring(0,c.indexOf(" "));
             GoodsSubcodesHash.put(temp.trim() ,c.trim());
             GoodsSubcodes[i] = c;

             // "10." entries do not match the "1." test because their second character is '0'.
             // Each sub-array must be at least as long as the number of entries with its prefix,
             // or the write overflows with ArrayIndexOutOfBoundsException; entries with no listed
             // prefix are kept only in GoodsSubcodes.
             if (c.startsWith("1.")) {GoodsSubcodes1[i1] = c; i1 ++;  }
             if (c.startsWith("2.")) {GoodsSubcodes2[i2] = c; i2 ++;}
             if (c.startsWith("3.")) {GoodsSubcodes3[i3] = c; i3 ++;}
             if (c.startsWith("4.")) {GoodsSubcodes4[i4] = c; i4 ++;}
             if (c.startsWith("5.")) {GoodsSubcodes5[i5] = c; i5 ++;}
             if (c.startsWith("6.")) {GoodsSubcodes6[i6] = c; i6 ++;}
             if (c.startsWith("7.")) {GoodsSubcodes7[i7] = c; i7 ++;}
             if (c.startsWith("8.")) {GoodsSubcodes8[i8] = c; i8 ++;}
             if (c.startsWith("9.")) {GoodsSubcodes9[i9] = c; i9 ++;}
             if (c.startsWith("10.")) {GoodsSubcodes10[i10] = c; i10 ++;}
        }
        bundle = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.goodsCodes");
        length = new Integer(bundle.getString("GoodsCodes.length")).intValue();
        Goodscodes = new String[length];
       
        for(int i = 0; i < length; i++) {

             String c = bundle.getString("GoodsCodes."+(i+1));
             Goodscodes[i] = c;
        }


    }


    public static void readCountries(){
        // put replaces an existing value, so calling this again leaves these eight entries
        // unchanged.
        euroCurHash.put("CZ","2");
        euroCurHash.put("DK","3");
        euroCurHash.put("GB","6");
        euroCurHash.put("HU","8");
        euroCurHash.put("PL","11");
        euroCurHash.put("RO","12");
        euroCurHash.put("SE","13");
        euroCurHash.put("XI","14");
        ResourceBundle bundle = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.countries");
        int length = new Integer(bundle.getString("country.length")).intValue();
        ResourceBundle bundle2 = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.countriesNonEU");
        int length2 = new Integer(bundle2.getString("country.length")).intValue();
        // countriesAll lists the EU entries first and then the non-EU ones, with cAll carried from
        // the first loop into the second.
        countriesAll = new String[length + length2];
        countriesGlobal = new String[length];
        int cAll = 0;
        for(int i = 0; i < length; i++) {
             String c = bundle.getString("country."+(i+1));
             countriesGlobal[i] = c;
             countriesAll[cAll] = c;
             // The last two characters of each entry are taken as its code, so every entry must be
             // at least two characters long.
             String temp = c.substring(c.length()-2);
             euroCountriesHash.put(temp,temp);
             cAll ++;
        }
        countriesNonEUGlobal = new String[length2];
        for(int i = 0; i < length2; i++) {
             String c = bundle2.getString("country."+(i+1));
             String temp = c.substring(c.length()-2);
             noneuroCountriesHash.put(temp,temp);
             countriesNonEUGlobal[i] = c;
             countriesAll[cAll] = c;
             cAll ++;
        }
        bundle = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.eurocur");
        length = new Integer(bundle.getString("eurocur.length")).intValue();
        CurrenciesEUGlobal = new String[length];
        for(int i = 0; i < length; i++) {
             String c = bundle.getString("eurocur."+(i+1));
             CurrenciesEUGlobal[i] = c;
        }

        // This count and its entries come from the same eurocur bundle as the currencies above.
        length = new Integer(bundle.getString("eurocountries.length")).intValue();
        countriesNonEuroMembers = new String[length];
        for(int i = 0; i < length; i++) {
             String c = bundle.getString("eurocountries."+(i+1));
             countriesNonEuroMembers[i] = c;
        }

        bundle = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.noneurocur");
        length = new Integer(bundle.getString("noneurocur.length")).intValue();
        CurrenciesNonEUGlobal = new String[length];
        for(int i = 0; i < length; i++) {
             String c = bundle.getString("noneurocur."+(i+1));
             CurrenciesNonEUGlobal[i] = c;
        }

        bundle = ResourceBundle.getBundle("gr.alranix.vat.desktop.resources.languages");
        length = new Integer(bundle.getString("language.length")).intValue();
        Languages = new String[length];
        for(int i = 0; i < length; i++) {
             String c = bundle.getString("language."+(i+1));
             Languages[i] = c;
        }
    }
    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // The splash is drawn first, and the data is read before launch, so the static arrays and
        // maps are filled before the framework calls startup.
        CreateSplash();
        readCountries();
        readSubcodes();
        launch(GsisVatApp.class, args);
    }
}
