/*
 * Sends the setup app's requests to the cloud service and turns each answer into a small model
 * class. Every public Call method builds a relative path, plus a JSON body for the two POSTs, and
 * passes it to send. send joins the path to the base URL, queues a StringRequest on this
 * instance's Volley queue, and hands any Volley error to the listener's OnError as a string.
 * Bodies that succeed are parsed with the shared Gson instance into DeviceGrid, JobFolder,
 * JobDetailsInfo or JobQueueResponse, while the job assignment answer is passed on as raw text.
 */
package com.galvator.bohaapilib;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Client of the cloud (device-management) service. It sends JSON over HTTP with Volley to the
 * address of the system property boha.tems.url, by default the stand-in server on this machine.
 * Answers arrive on the main thread; a failed request, or a folder or job not found, reaches
 * OnError.
 */
public class TEMSService {

    /**
     * Used only when the boha.tems.url property is unset. Paths are appended to it directly, so
     * its trailing slash is what separates the host from the path.
     */
    public static final String DEFAULT_URL = "http://127.0.0.1:8787/";

    public interface VolleyResponseListener {
        void OnResponse(DeviceGrid deviceGrid);

        void OnError(String message);
    }

    public interface VolleyResponseListenerJobFolder {
        void OnResponse(JobFolder jobFolder);

        void OnError(String message);
    }

    /**
     * This is the only listener whose OnResponse may throw JSONException; CallJobsInsideFolderAPI
     * catches it and reports its message through OnError.
     */
    public interface VolleyResponseListenerJobsInsideFolder {
        void OnResponse(JobDetailsInfo jobDetailsInfo) throws JSONException;

        void OnError(String message);
    }

    public interface VolleyResponseListenerJobAssignment {
        void OnResponse(String response);

        void OnError(String message);
    }

    public interface VolleyResponseListenerJobQueue {
        void OnResponse(JobQueueResponse jobQueueResponse);

        void OnError(String message);
    }

    /**
     * Read once, when the instance is made, so a property set later does not affect this instance;
     * a custom value also needs a trailing slash.
     */
    private final String baseUrl = System.getProperty("boha.tems.url", DEFAULT_URL);
    private final RequestQueue requestQueue;
    private final Gson gson = new Gson();

    public TEMSService(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /** The grid rows of the tablet with this serial number; none when the cloud doesn't know it. */
    public void CallGetDeviceGridAPI(String serialNumber, VolleyResponseListener listener) throws JSONException {
        // The only checked failure here comes from JSONObject.put, which is why this method
        // declares JSONException.
        JSONObject body = new JSONObject().put("SerialNumber", serialNumber);
        send(Request.Method.POST, "devicegrid", body,
                response -> listener.OnResponse(gson.fromJson(response, DeviceGrid.class)), listener::OnError);
    }

    public void CallAllFolderInfoAPI(String folderName, VolleyResponseListenerJobFolder listener) {
        // The folder name is percent-encoded with Uri.encode, so spaces or slashes stay inside the
        // query value; for example, Home/MDM becomes name=Home%2FMDM.
        send(Request.Method.GET, "folders?name=" + Uri.encode(folderName), null,
                response -> listener.OnResponse(gson.fromJson(response, JobFolder.class)), listener::OnError);
    }

    public void CallJobsInsideFolderAPI(String folderId, String jobName, VolleyResponseListenerJobsInsideFolder listener) {
        // Both the folder id, used as a path segment, and the job name, used as a query value, are
        // encoded, so a slash in the id cannot add a path level.
        send(Request.Method.GET, "folders/" + Uri.encode(folderId) + "/jobs?name=" + Uri.encode(jobName), null,
                response -> {
                    try {
                        listener.OnResponse(gson.fromJson(response, JobDetailsInfo.class));
                    } catch (JSONException e) {
                        listener.OnError(e.getMessage());
                    }
                }, listener::OnError);
    }

    /** Answers "true" when the cloud has assigned the job. */
    public void CallJobAssignmentAPI(JSONObject jobAssignment, VolleyResponseListenerJobAssignment listener) {
        // The caller's JSONObject is sent as the body unchanged, and the answer text is passed on
        // without parsing.
        send(Request.Method.POST, "jobassignment", jobAssignment, listener::OnResponse, listener::OnError);
    }

    public void CallJobQueueAPI(String deviceId, VolleyResponseListenerJobQueue listener) {
        send(Request.Method.GET, "jobqueue?deviceId=" + Uri.encode(deviceId), null,
                response -> listener.OnResponse(gson.fromJson(response, JobQueueResponse.class)), listener::OnError);
    }

    /**
     * Lets send accept the OnError of any of the five listener types as a method reference, since
     * those interfaces share no common supertype.
     */
    private interface ErrorListener {
        void OnError(String message);
    }

    private void send(int method, String path, JSONObject body, Response.Listener<String> onResponse, ErrorListener onError) {
        // The VolleyError is reduced to its toString, so the listener gets the error's class and
        // message rather than the HTTP status or body.
        StringRequest request = new StringRequest(method, baseUrl + path, onResponse,
                error -> onError.OnError(error.toString())) {
            @Override
            public String getBodyContentType() {
                // Declared for every request, GETs included.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // GET calls pass a null body, and returning null makes Volley send none; POST
                // bodies are encoded as UTF-8 to match the declared charset.
                return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
            }
        };
        // Turns off Volley's response cache, so every repeated query for the grid or the job queue
        // goes to the server.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
