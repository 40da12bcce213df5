/*
 * Stands in for the app's backend (which can't be had): the booking endpoints (hospitals,
 * departments, doctors, orders, pay) of backend.BackendServer, computed from its store.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingApi {

    private final BackendServer server;

    public BookingApi(BackendServer server) {
        this.server = server;
    }

    /** A doctor's detail with his hospital and department (doctorId). */
    JSONObject doctorDetail(BackendServer.Call call) throws JSONException {
        JSONObject doctor = server.store().get("doctors", call.need("doctorId"));
        if (doctor == null) throw new BackendServer.Fail(1, 0, "没有这位医生");
        JSONObject hospital = server.store().get("hospitals", doctor.optString("hospitalId"));
        JSONObject dept = server.store().get("departments", doctor.optString("deptId"));
        return BackendServer.ok().put("doctorId", doctor.optString("id")).put("doctorName", doctor.optString("name"))
                .put("introduction", doctor.optString("introduction")).put("feature", doctor.optString("feature"))
                .put("hospitalId", doctor.optString("hospitalId"))
                .put("hospitalName", hospital != null ? hospital.optString("name") : "")
                .put("doctorRule", doctor.optString("rule")).put("doctorTechnicalTitle", doctor.optString("technicalTitle"))
                .put("doctorAcademicTitle", doctor.optString("academicTitle"))
                .put("departmentId", doctor.optString("deptId")).put("departmentName", dept != null ? dept.optString("name") : "")
                .put("doctorPhoto", call.url(doctor.optString("photo")));
    }
}
