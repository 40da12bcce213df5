/*
 * Stands in for the booking part of the app's backend (which can't be had): the handlers of
 * BackendServer for a doctor's details and the doctor search, computed from the store's doctors,
 * hospitals and departments (and consultDoctors, the doctors who answer consults).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;

class BookingApi {
    private final BackendServer server;

    BookingApi(BackendServer server) {
        this.server = server;
    }

    private String name(String table, String id) {
        JSONObject row = server.store().get(table, id);
        return row != null ? row.optString("name") : "";
    }

    /** One doctor by doctorId. */
    JSONObject doctorDetail(Call call) throws JSONException {
        JSONObject d = server.store().get("doctors", call.need("doctorId"));
        if (d == null) throw new Fail(1, 0, "没有这位医生");
        return BackendServer.ok().put("doctorId", d.optString("id")).put("doctorName", d.optString("name"))
                .put("introduction", d.optString("introduction")).put("feature", d.optString("feature"))
                .put("hospitalId", d.optString("hospitalId")).put("hospitalName", name("hospitals", d.optString("hospitalId")))
                .put("departmentId", d.optString("deptId")).put("departmentName", name("departments", d.optString("deptId")))
                .put("doctorTechnicalTitle", d.optString("technicalTitle")).put("doctorAcademicTitle", d.optString("academicTitle"))
                .put("doctorPhoto", call.url(d.optString("photo"))).put("doctorRule", "");
    }

    /**
     * Doctors who answer consults (consult 2) in an area: volunteerDoctor 1 keeps those giving free
     * consults today, standardDepartment one consult department (by its id); deptList names the
     * consult departments that have such doctors.
     */
    JSONObject doctorSearch(Call call) throws JSONException {
        if (call.num("consult", 0) != 2) throw new Fail(1, 0, "不支持的查询");
        boolean volunteer = call.num("volunteerDoctor", -1) == 1;
        JSONObject standard = server.store().get("consultDepts", call.str("standardDepartment"));
        List<JSONObject> items = new ArrayList<>();
        JSONArray deptList = new JSONArray();
        List<String> groups = new ArrayList<>();
        for (JSONObject setting : server.store().all("consultDoctors")) {
            JSONObject d = server.store().get("doctors", setting.optString("id"));
            JSONObject hospital = d != null ? server.store().get("hospitals", d.optString("hospitalId")) : null;
            JSONObject dept = d != null ? server.store().get("departments", d.optString("deptId")) : null;
            if (hospital == null || dept == null || !server.inArea(hospital.optString("areaId"), call.str("area"))) continue;
            if (volunteer ? setting.optInt("volunteerRemain") <= 0 : setting.optInt("fee") <= 0) continue;
            String group = dept.optString("group");
            if (!groups.contains(group)) groups.add(group);
            if (standard != null && !standard.optString("name").equals(group)) continue;
            items.add(new JSONObject().put("doctorId", d.optString("id")).put("doctorName", d.optString("name"))
                    .put("departmentId", dept.optString("id")).put("departmentName", dept.optString("name"))
                    .put("hospitalId", hospital.optString("id")).put("hospitalName", hospital.optString("name"))
                    .put("doctorPhoto", call.url(d.optString("photo"))).put("feature", d.optString("feature"))
                    .put("doctorTechnicalTitle", d.optString("technicalTitle")).put("doctorAcademicTitle", d.optString("academicTitle"))
                    .put("volunteerRemainCount", setting.optInt("volunteerRemain")));
        }
        for (JSONObject c : server.store().all("consultDepts")) {
            if (groups.contains(c.optString("name"))) {
                deptList.put(new JSONObject().put("departmentId", c.optString("id")).put("departmentName", c.optString("name")));
            }
        }
        return BackendServer.page(items, call.num("pageNo", 1), call.num("pageSize", 20)).put("deptList", deptList);
    }
}
