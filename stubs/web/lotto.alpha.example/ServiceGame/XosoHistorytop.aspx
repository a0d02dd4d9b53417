[
{"N": "tuan.nguyen", "AG": 500000},
{"N": "hoa.tran", "AG": 400000},
{"N": "minh.le", "AG": 300000}
]
