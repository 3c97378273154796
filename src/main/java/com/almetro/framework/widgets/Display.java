/*
 * Holds display-wide state as a singleton: a low-resolution flag fixed at construction from the
 * screen width, a core count, and an orthographic and a perspective camera that are each built on
 * first request. Assets reads the flag to choose asset paths, and the menu touch handler converts
 * screen touches to world coordinates through unproject and the orthographic camera.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.almetro.blackjack.GameConfig;

import java.io.File;

public class Display {

    public static final boolean DEBUG = false;

    private OrthographicCamera orthoCamera;

    private PerspectiveCamera perspectiveCamera;

    /**
     * Field initializers run before the constructor body, so the count is ready for the log line
     * there.
     */
    private int numCores = detectCores();

    //resolution
    private boolean lowResolution;

    //lifecycle
    private static Display INSTANCE = new Display();

    public static Display getInstance() {
        return INSTANCE;
    }

    private Display() {
        Gdx.app.log("Display", "Display dimensions are " + Gdx.graphics.getWidth() + "w " + Gdx.graphics.getHeight() + "h numCores " + numCores);
        // Example: a width of 480 selects low resolution and 481 does not; the flag is never
        // reassigned later.
        if (Gdx.graphics.getWidth() <= 480) {
            Gdx.app.log("Display", "Using low resolution mode");
            lowResolution = true;
        }
    }

    public OrthographicCamera getOrthoCamera() {
        return orthoCamera;
    }

    public PerspectiveCamera getPerspectiveCamera() {
        return perspectiveCamera;
    }

    public OrthographicCamera getOrCreateOrthoCamera(float width, float height) {
        OrthographicCamera result;
        if (orthoCamera != null) {
            result = orthoCamera;
        } else {
            // The viewport is always the design size; width and height only place the camera, e.g.
            // 800 by 480 centres it at (400, 240), and later calls ignore their arguments.
            OrthographicCamera camera = new OrthographicCamera(GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);
            camera.position.set(width / 2, height / 2, 0);
            camera.update();
            orthoCamera = camera;
            result = camera;
        }
        return result;
    }

    public PerspectiveCamera getOrCreatePerspectiveCamera() {
        PerspectiveCamera result;
        if (perspectiveCamera != null) {
            result = perspectiveCamera;
        } else {
            // Field of view of 67 degrees, looking from (10, 10, 10) toward the origin.
            perspectiveCamera = new PerspectiveCamera(67, GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);
            perspectiveCamera.position.set(10f, 10f, 10f);
            perspectiveCamera.lookAt(0, 0, 0);
            perspectiveCamera.near = 0.1f;
            perspectiveCamera.far = 300f;
            perspectiveCamera.update();
            result = perspectiveCamera;
        }
        return result;
    }

    public Vector3 unproject(float x, float y) {
        Vector3 result = new Vector3(x, y, 0);
        // Needs getOrCreateOrthoCamera to have run, since getOrthoCamera returns null before that;
        // the camera maps screen coordinates, with y down, to world coordinates.
        getOrthoCamera().unproject(result);
        return result;
    }

    //resolution
    public boolean isLowResolution() {
        return this.lowResolution;
    }

    //cores
    public int getNumCores() {
        return numCores;
    }

    private int detectCores() {
        int cores;
        // Desktop counts come from the JVM; on Android the count is the number of entries in the
        // CPU directory that CpuDirFilter accepts, and any exception there leaves it at 1.
        if (Gdx.app.getType() != ApplicationType.Android) {
            cores = Runtime.getRuntime().availableProcessors();
        } else {
            cores = 1;
            try {
                // Get directory containing CPU info
                File dir = new File("/sys/devices/system/cpu/");
                // Filter to only list the devices we care about
                File[] files = dir.listFiles(new CpuDirFilter());
                // Return the number of cores (virtual CPU devices)
                cores = files.length;
            } catch (Exception e) {
                // Keep the default of a single core
            }
        }
        return cores;
    }
}
