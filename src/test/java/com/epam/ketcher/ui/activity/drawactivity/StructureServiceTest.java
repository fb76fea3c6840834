/*
 * Checks the features that depend on the structure service: clean-up, automatic atom mapping of a
 * reaction, opening SMILES and InChI files, and turning a drawn structure image into atoms and
 * bonds. Each test drives DrawActivity or PngConverterActivity through the DrawingScreenBase
 * helpers and uses await for results that arrive from background work. The clean-up service is
 * built and started by hand from the intent the activity asked for, and its reply is handed back
 * through onNewIntent. One test answers uploads from its own local HTTP server to see how an
 * unexpected reply is handled.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.epam.ketcher.R;
import com.epam.ketcher.data.model.domain.ChemBondBuilder;
import com.epam.ketcher.data.model.format.Background;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.rest.CleanUpService;
import com.epam.ketcher.rest.NetworkComponent;
import com.epam.ketcher.ui.activity.PngConverterActivity;
import com.epam.ketcher.ui.figure.ElementFigure;
import com.epam.ketcher.ui.figure.IFigure;
import com.epam.ketcher.ui.figure.bond.BondFigure;
import com.epam.ketcher.ui.figure.reaction.ArrFigure;
import com.epam.ketcher.ui.fragment.PngConverterFragment;
import com.epam.ketcher.util.fileutil.FileUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * The jobs done by the structure service; its replacement (stubs/server) must be running.
 */
public class StructureServiceTest extends DrawingScreenBase {

    /**
     * Polls until the application has started an activity and returns that intent; the one-element
     * array lets the lambda hand the value back.
     */
    Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void cleanUpLaysTheDrawingOutAnewAndUndoBringsTheOldOneBack() throws Exception {
        drawPropane();
        menu(R.id.clean_up);
        // Clean-up only requests the service and Robolectric records the request, so the test
        // creates CleanUpService with that intent and runs startCommand itself.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(CleanUpService.class, request).create().startCommand(0, 1);
        // The service answers by starting an activity; that intent, with STATUS 2, is passed back
        // to the drawing as a new intent.
        Intent back = nextStarted();
        assertEquals(2, back.getIntExtra("STATUS", 0));
        activity.onNewIntent(back);
        // Still five figures, but new objects: the middle atom is gone and at least one of the
        // first two figures has a new y.
        assertEquals(5, count());
        assertFalse(DataManager.get().getFigures().contains(middle));
        assertTrue(middle.getY() != ((IFigure) DataManager.get().getFigures().get(1)).getY()
                || left.getY() != ((IFigure) DataManager.get().getFigures().get(0)).getY());
        // Undo puts the original figure objects back.
        menu(R.id.undo);
        assertTrue(DataManager.get().getFigures().contains(middle));
        assertEquals(5, count());
    }

    @Test
    public void cleanUpWithNoNetworkSaysSo() {
        drawPropane();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, clean-up stops at a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu(R.id.clean_up);
        assertEquals(activity.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** C-O + arrow + C-O, reactant at screen x 40-140, product at 240-340. */
    void drawReaction() {
        ElementFigure carbon = atom(40);
        // The oxygen, at screen x 140, is placed by hand with the same view offsets that atom
        // applies, and joined to the carbon at 40 by a single bond.
        ElementFigure oxygen = ElementFigure.createPainter(140 - view.getDx(), 150 - view.getDy(), "O");
        DataManager.get().addFigure(oxygen);
        DataManager.get().addFigure(BondFigure.bondFactory(carbon, oxygen, new ChemBondBuilder(1)));
        // The arrow at 190 separates the reactant from the product.
        DataManager.get().addFigure(new ArrFigure(190 - view.getDx(), 150 - view.getDy()));
        ElementFigure carbon2 = atom(240);
        ElementFigure oxygen2 = ElementFigure.createPainter(340 - view.getDx(), 150 - view.getDy(), "O");
        DataManager.get().addFigure(oxygen2);
        // The product's C-O bond is double.
        DataManager.get().addFigure(BondFigure.bondFactory(carbon2, oxygen2, new ChemBondBuilder(2)));
    }

    /**
     * Counts the atoms whose mapping number is above zero.
     */
    int mappedAtoms() {
        int mapped = 0;
        for (IFigure figure : DataManager.get().getFigures()) {
            if (figure instanceof ElementFigure && ((ElementFigure) figure).getMapping() > 0) mapped++;
        }
        return mapped;
    }

    @Test
    public void autoMappingNumbersTheAtomsOfADrawnReaction() throws Exception {
        drawReaction();
        tool(R.id.reaction);
        // Opens the reaction tool's submenu and picks its item at position 6.
        pick(6);
        // The mapping comes back in the background; all four atoms must receive a number.
        await(() -> mappedAtoms() == 4);
        assertEquals(4, mappedAtoms());
    }

    @Test
    public void autoMappingWithNoArrowSaysItIsImpossible() {
        drawPropane();
        tool(R.id.reaction);
        pick(6);
        // Without an arrow there is no reaction, and a toast says mapping is impossible.
        assertEquals(activity.getString(R.string.mapping_is_impossible), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smilesAndInchiFilesOpenInTheDrawing() throws Exception {
        // Phenol written as SMILES and as InChI, each file opened by a view intent.
        for (String[] file : new String[][]{{"phenol.smi", "c1ccccc1O"}, {"phenol.inchi", "InChI=1S/C6H6O/c7-6-4-2-1-3-5-6/h1-5,7H"}}) {
            File path = new File(FileUtil.getKetcherPath(), file[0]);
            Files.write(path.toPath(), file[1].getBytes("UTF-8"));
            // Clearing first makes the count come from this file alone.
            DataManager.get().clear();
            start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(path), RuntimeEnvironment.getApplication(), DrawActivity.class));
            await(() -> count() > 0);
            // Six carbons and an oxygen, with six ring bonds and one C-O bond: fourteen figures.
            assertEquals(file[0], 14, count());
        }
    }

    @Test
    public void pngConverterRecognisesAStructureImageAndOpensItInTheDrawing() throws Exception {
        File image = new File(FileUtil.getKetcherPath(), "benzene.png");
        ImageIO.write(benzene(), "png", image);
        PngConverterActivity converter = Robolectric.buildActivity(PngConverterActivity.class).setup().get();
        idle();
        choose(converter, image.getName());
        converter.findViewById(R.id.convertButton).performClick();
        // Convert ends by starting the drawing screen, and that intent is started here.
        Intent drawing = nextStarted();
        start(drawing);
        await(() -> count() > 0);
        // The recognised benzene opens as six atoms and six bonds.
        assertEquals(12, count());
        int doubleBonds = 0;
        for (BondFigure bond : SubmenuToolsTest.all(BondFigure.class)) {
            if (bond.getChemBond().getPipeCount() == 2) doubleBonds++;
        }
        // Three of the six bonds must be read as double, from the three inner lines.
        assertEquals(3, doubleBonds);
    }

    /** A hexagon drawn black on white with three inner lines on alternate sides: benzene. */
    static BufferedImage benzene() {
        // A 400 by 400 white canvas with black lines three pixels wide.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D pen = image.createGraphics();
        pen.setColor(Color.WHITE);
        pen.fillRect(0, 0, 400, 400);
        pen.setColor(Color.BLACK);
        pen.setStroke(new BasicStroke(3));
        // Six edges of a hexagon of radius 100 around (200, 200), one every 60 degrees; edge 0
        // runs from (300, 200) to (250, 286).
        for (int i = 0; i < 6; i++) {
            double a = Math.PI / 3 * i, b = Math.PI / 3 * (i + 1);
            pen.drawLine(200 + (int) (100 * Math.cos(a)), 200 + (int) (100 * Math.sin(a)),
                    200 + (int) (100 * Math.cos(b)), 200 + (int) (100 * Math.sin(b)));
            // Edges 0, 2 and 4 get an inner line at radius 80, shortened by 15 degrees at each end
            // so it stays clear of the corners. For edge 0 it runs from (277, 220) to (256, 256).
            if (i % 2 == 0) {
                double c = a + Math.PI / 12, d = b - Math.PI / 12;
                pen.drawLine(200 + (int) (80 * Math.cos(c)), 200 + (int) (80 * Math.sin(c)),
                        200 + (int) (80 * Math.cos(d)), 200 + (int) (80 * Math.sin(d)));
            }
        }
        // Releases the graphics context once drawing is done.
        pen.dispose();
        return image;
    }

    /** Opens the converter's file dialog, picks the file of this name in the app's folder and presses OK. */
    void choose(PngConverterActivity converter, String name) {
        // Choose opens the file dialog, whose list is searched for the name; if no file matches,
        // nothing is selected before OK.
        converter.findViewById(R.id.chooseButton).performClick();
        idle();
        ListView list = converter.getFragmentManager().findFragmentByTag("TAG_FILE_DIALOG").getView().findViewById(R.id.fileListView);
        for (int i = 0; i < list.getCount(); i++) {
            // performItemClick takes a position and an id; the list index serves as both.
            if (((File) list.getItemAtPosition(i)).getName().equals(name)) list.performItemClick(null, i, i);
        }
        idle();
        converter.getFragmentManager().findFragmentByTag("TAG_FILE_DIALOG").getView().findViewById(R.id.okButton).performClick();
        idle();
    }

    @Test
    public void pngConverterRefusesAFileThatIsNotAnImageKeepingTheImageChosenBefore() throws Exception {
        writeRing();
        ImageIO.write(benzene(), "png", new File(FileUtil.getKetcherPath(), "benzene.png"));
        PngConverterActivity converter = Robolectric.buildActivity(PngConverterActivity.class).setup().get();
        idle();
        choose(converter, "benzene.png");
        // ring.mol, chosen after benzene.png, is not an image: a toast refuses it, and the
        // fragment keeps benzene.png as the file convert would upload.
        choose(converter, "ring.mol");
        assertEquals(converter.getString(R.string.only_image), ShadowToast.getTextOfLatestToast());
        PngConverterFragment fragment = (PngConverterFragment) converter.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("the file that convert uploads", "benzene.png", new File(fragment.getImageFileName()).getName());
    }

    @Test
    public void pngConverterRestoredWithItsSavedFileNameShowsThatFile() throws Exception {
        File image = new File(FileUtil.getKetcherPath(), "benzene.png");
        ImageIO.write(benzene(), "png", image);
        Bundle state = new Bundle();
        // The saved state carries the image path under BUNDLE_FILE_PATH, as if the activity were
        // being recreated.
        state.putString("BUNDLE_FILE_PATH", image.getPath());
        PngConverterActivity converter = Robolectric.buildActivity(PngConverterActivity.class).setup(state).get();
        idle();
        assertEquals("benzene.png", ((TextView) converter.findViewById(R.id.fileNameTextView)).getText().toString());
        // With a file restored, its name shows and convert is offered.
        assertEquals(View.VISIBLE, converter.findViewById(R.id.convertButton).getVisibility());
    }

    @Test
    public void pngConverterUploadAnsweredWithoutAnIdClosesItsProgressAndIsNotKept() throws Exception {
        // A server on the loopback address, at a free port chosen by the system.
        HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/", exchange -> {
            // Every request gets status 200 and the two-byte body "{}", a reply with no id.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes("UTF-8"));
            exchange.close();
        });
        service.start();
        try {
            // Points the app's network calls at this server.
            NetworkComponent.setServiceUrl("http://127.0.0.1:" + service.getAddress().getPort() + "/");
            ImageIO.write(benzene(), "png", new File(FileUtil.getKetcherPath(), "benzene.png"));
            PngConverterActivity converter = Robolectric.buildActivity(PngConverterActivity.class).setup().get();
            idle();
            choose(converter, "benzene.png");
            converter.findViewById(R.id.convertButton).performClick();
            // The upload fails when the reply lacks an id, and the failure shows as the error
            // toast.
            await(() -> converter.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
            idle();
            // The progress dialog must be gone, and nothing may be kept under CACHE_SEND_PNG.
            assertNull(converter.getFragmentManager().findFragmentByTag("TAG_PROGRESS_DIALOG"));
            assertNull(Background.fromCache("CACHE_SEND_PNG"));
        } finally {
            // Stops the server with no delay, even when an assertion has failed.
            service.stop(0);
        }
    }
}
