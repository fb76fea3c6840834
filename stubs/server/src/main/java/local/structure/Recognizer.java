// Local stand-in for the remote structure service the app calls: image recognition jobs
// (molvec) run in the background and polled by id.
package local.structure;

import gov.nih.ncats.molvec.Molvec;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.silent.SilentChemObjectBuilder;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Recognizer {
    /** State of one job; fields are written once by the worker, then read by pollers. */
    static final class Job {
        volatile String state = "processing";  // processing | success | error
        volatile String molfile;
        volatile String message;
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "recognizer");
        t.setDaemon(true);
        return t;
    });

    private final Map<String, Job> jobs = new HashMap<>();

    String submit(byte[] image) {
        String id = UUID.randomUUID().toString();
        Job job = new Job();
        synchronized (jobs) { jobs.put(id, job); }
        executor.execute(() -> run(job, image));
        return id;
    }

    Job get(String id) {
        synchronized (jobs) { return jobs.get(id); }
    }

    private static void run(Job job, byte[] image) {
        try {
            IAtomContainer mol = read(Molvec.ocr(image));
            if (mol == null || mol.getAtomCount() == 0) {
                job.message = "no structure recognised in the image";
                job.state = "error";
            } else {
                job.molfile = Chem.writeMol(mol); // re-written for a standard V2000 layout of the lines
                job.state = "success";
            }
        } catch (Throwable e) {
            job.message = "recognition failed: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
            job.state = "error";
        }
    }

    private static IAtomContainer read(String mol) {
        if (mol == null || mol.isBlank()) return null;
        try (MDLV2000Reader r = new MDLV2000Reader(new StringReader(mol))) {
            return r.read(SilentChemObjectBuilder.getInstance().newAtomContainer());
        } catch (Exception e) {
            return null;
        }
    }
}
